/*
 * Declares the service lookups for effective paths between two stations and for the sections of
 * one path.
 */
package com.nordano.afc.fileserver.odflow;

import com.nordano.commons.application.IService;

import java.util.List;
import java.util.Map;

public interface IEffectivePathProvider extends IService {

	public List getEffectivePaths(Short preLineId,Integer preStationId,Short lineId,Integer stationId);
	
	public Map getEffectivePathSections(Integer pathId);
	
}
