/*
 * Declares one callback, doAfter, which receives the compare results of a parameter sync together
 * with its execution result.
 */
package com.nordano.afc.parameter.sync;

import com.nordano.afc.parameter.define.CompareResultEntity;
import com.nordano.afc.parameter.define.ParameterSyncExecuteResult;
import com.nordano.commons.application.IService;

public interface IParameterAfterSyncListener extends IService {

    void doAfter(CompareResultEntity[] results, ParameterSyncExecuteResult returns);

}
