/*
 * Pairs a master's current version with an optional future version and marks their status types on
 * construction.
 */
package com.nordano.afc.parameter.model;

import com.nordano.afc.parameter.define.ParameterStatus;

import java.util.Date;

/**
 * 参数管理类，管理当前参数与将来参数
 *
 */
public class EodParameter {
    private MasterControlData currentVersion;

    private MasterControlData futureVersion;

    public EodParameter(MasterControlData currentVersion, MasterControlData futureVersion){
        this.currentVersion = currentVersion;
        this.futureVersion = futureVersion;

        // With no current version, the future version's status is left unchanged and no
        // effective-time check runs.
        if(currentVersion==null)
            return;

        // The status is set before the check below, so a rejected current version is still marked
        // current; its effective time must be non-null and not after now.
        currentVersion.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());

        Date now = new Date();
        if(currentVersion.getEffectiveDateTime().after(now)){
            throw new IllegalArgumentException("无效的当前版本，当前版本还没有生效。\n");
        }

        if(futureVersion!=null){
            futureVersion.setStatusType(ParameterStatus.FUTUREVERSION.getStatus());
        }
    }

    public MasterControlData getCurrentVersion() {
        return currentVersion;
    }


    public MasterControlData getFutureVersion() {
        return futureVersion;
    }

    @Override
    public String toString() {
        long current = 0;
        if(this.currentVersion!=null){
            current = this.currentVersion.getVersionNumber();
        }
        long future = 0;
        if(this.futureVersion!=null){
            future = this.futureVersion.getVersionNumber();
        }
        // Absent versions print as 0 and numbers are zero-padded to twelve digits, e.g. version 42
        // shows as 000000000042.
        return String.format("当前版本：%012d，将来版本：%012d", current, future);
    }
}
