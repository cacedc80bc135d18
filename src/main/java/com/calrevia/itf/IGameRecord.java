/*
 * Describes a gameplay-recording backend. It is initialized with an app key and a callback object
 * name and offers recording control and several display calls.
 */
package com.calrevia.itf;

/**
 * 游戏录制
 */
public interface IGameRecord {

	public void Init(String appKey, String callbackObject);
	
	public void StartRecording();
	
	public void StopRecording();
	
	public void PauseRecording();
	
	public void ResumeRecording();
	
	public void ShowControlBar(boolean shown);
	
	public void ShowVideoStore();
	
	public void ShowPlayerClub();
	
	public void ShowWelfareCenter();
}
