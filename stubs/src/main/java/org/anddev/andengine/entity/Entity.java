// Stand-in for AndEngine's Entity (no renderer): a visible-or-hidden thing a scene layer holds and updates every frame.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public abstract class Entity implements IUpdateHandler {
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(final boolean pVisible) {
		visible = pVisible;
	}

	/** Hidden entities are updated too. */
	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
		visible = true;
	}
}
