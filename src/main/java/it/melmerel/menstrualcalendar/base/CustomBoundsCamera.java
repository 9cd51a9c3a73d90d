/*
 * A bound camera that remembers the entity it chases and re-centers on it with a fixed vertical
 * offset.
 */
package it.melmerel.menstrualcalendar.base;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.util.Constants;

public class CustomBoundsCamera extends BoundCamera {

	private IEntity chaseEntity;
	
	public CustomBoundsCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	
	@Override
	public void setChaseEntity(IEntity pChaseEntity) {
		// A local copy is kept because updateChaseEntity is replaced and needs its own reference.
		this.chaseEntity = pChaseEntity;
		super.setChaseEntity(pChaseEntity);
	}

	@Override
	public void updateChaseEntity() {
		// With no chased entity, the camera stays where it is.
		if(chaseEntity != null) {
			final float[] centerCoordinates = chaseEntity.getSceneCenterCoordinates();
			/** The camera center is offset by -300 on the y axis from the chased entity */
			this.setCenter(centerCoordinates[Constants.VERTEX_INDEX_X], centerCoordinates[Constants.VERTEX_INDEX_Y] - 300);
	    }
	}

}
