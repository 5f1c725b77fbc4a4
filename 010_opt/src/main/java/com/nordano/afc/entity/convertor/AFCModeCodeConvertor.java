package com.nordano.afc.entity.convertor;

import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 模式代码转换: a waiver date's mode code. The tree names no mode, so the code shows as it is.
 */
public class AFCModeCodeConvertor extends ConvertorAdapter {
}
