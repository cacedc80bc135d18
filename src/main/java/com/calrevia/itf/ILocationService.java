/*
 * Describes a location source with start and stop, a validity check, latitude and longitude reads,
 * and load and unload.
 */
package com.calrevia.itf;

public interface ILocationService {
	
	public void startLocating();
	
	public void stopLocating();
	
	public boolean isLegalLocation();
	
	public double getLatitude();
	
	public double getLongitude();
	
	public void load();

	public void unload();
	
	public boolean onLoaded();
}
