// Stand-in for AndEngine's Layer (no renderer): an ordered list of entities, each updated every frame.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

public class Layer implements IUpdateHandler {
	private final ArrayList<Entity> entities = new ArrayList<Entity>();

	public void addEntity(final Entity pEntity) {
		entities.add(pEntity);
	}

	public boolean removeEntity(final Entity pEntity) {
		return entities.remove(pEntity);
	}

	public void clear() {
		entities.clear();
	}

	public int getEntityCount() {
		return entities.size();
	}

	public Entity getEntity(final int pIndex) {
		return entities.get(pIndex);
	}

	/** Updates a copy of the list, so entities may be added or removed during the frame. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final Entity entity : new ArrayList<Entity>(entities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		for (final Entity entity : new ArrayList<Entity>(entities)) {
			entity.reset();
		}
	}
}
