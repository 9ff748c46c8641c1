// Stand-in for AndEngine's IUpdateHandler (no renderer): something advanced once per engine frame by the seconds elapsed.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
