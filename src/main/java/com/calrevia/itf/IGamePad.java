package com.calrevia.itf;

/**
 * 手柄
 */
public interface IGamePad {

	/**
	 * CalreviaInterfaceFactory forwards Resume and Pause to the gamepad, but its Release does not
	 * reach Release here.
	 */
	public void Resume();
	
	public void Pause();
	
	public void Release();	
}
