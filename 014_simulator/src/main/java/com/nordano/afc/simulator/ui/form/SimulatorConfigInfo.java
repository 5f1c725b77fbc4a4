/*
 * Form entity for the upload period, the upload batch size and the simulation interval. It is
 * prefilled from the application's SimulatorConfig when constructed, so the form opens with the
 * current settings. EquConfigHandler reads its getters and pushes the values to the devices.
 */
package com.nordano.afc.simulator.ui.form;

import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

public class SimulatorConfigInfo
{
    @View(label = "打包周期(秒)", type = "Spinner")
    @Validation(minValue = 10)
    private Integer frequency = 1;
    
    @View(label = "打包条数(条)", type = "Spinner")
    @Validation(minValue = 10)
    protected Integer packCount = 10;
    
    @View(label = "模拟周期(毫秒)", type = "Spinner")
    @Validation(minValue = 10)
    protected Integer randomTime = 500;

    /**
     * Requires a SimulatorConfig registered with Application, because the result is cast and read
     * with no null check. Only frequency and packCount are replaced from the config; randomTime
     * keeps its 500 ms default until the user edits it.
     */
    public SimulatorConfigInfo() {
        SimulatorConfig config = (SimulatorConfig) Application
                .getConfig(SimulatorConfig.class);
        frequency = config.getUploadPeriod();
        packCount = config.getUploadCount();
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    /**
     * @return the packCount
     */
    public Integer getPackCount() {
        return packCount;
    }

    /**
     * @param packCount
     *            the packCount to set
     */
    public void setPackCount(Integer packCount) {
        this.packCount = packCount;
    }

    /**
     * @return the randomTime
     */
    public Integer getRandomTime() {
        return randomTime;
    }

    /**
     * @param randomTime
     *            the randomTime to set
     */
    public void setRandomTime(Integer randomTime) {
        this.randomTime = randomTime;
    }

}
