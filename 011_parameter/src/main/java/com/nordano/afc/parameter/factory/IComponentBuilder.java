package com.nordano.afc.parameter.factory;

import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;

import java.util.List;

/**
 * Contract for turning a master parameter record into its list of component records, with
 * DefaultComponentBuilder as one implementation.
 */
public interface IComponentBuilder {
    public List<ComponentControlData> builderComponents(MasterControlData master) throws Exception;
}
