package com.nordano.afc.provider;

import com.nordano.afc.dic.AFCBLKType;

/**
 * 黑白名单类型的选项: the choices of a form's blacklist type, the types of AFCBLKType.
 */
public class AFCParamTypeToBlkProvider extends AFCBLKType {
}
