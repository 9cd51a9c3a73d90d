// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1;
	private Color mColor = Color.WHITE;
	private boolean mVisible = true;
	private int mTag;
	private Entity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();

	public Entity() {
		this(0, 0, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public Color getColor() {
		return this.mColor;
	}

	public void setColor(final Color pColor) {
		this.mColor = pColor;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public int getTag() {
		return this.mTag;
	}

	public void setTag(final int pTag) {
		this.mTag = pTag;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	/**
	 * AndEngine throws if the entity already has a parent; this stub attaches it anyway, so it
	 * stays listed in its old parent's children too. A child that is not an Entity fails the cast
	 * with a ClassCastException.
	 */
	public synchronized void attachChild(final IEntity pEntity) {
		((Entity) pEntity).mParent = this;
		this.mChildren.add(pEntity);
	}

	public synchronized void detachChildren() {
		for (final IEntity child : this.mChildren) {
			((Entity) child).mParent = null;
		}
		this.mChildren.clear();
	}

	public boolean detachSelf() {
		final Entity parent = this.mParent;
		if (parent == null) {
			return false;
		}
		synchronized (parent) {
			this.mParent = null;
			return parent.mChildren.remove(this);
		}
	}

	public synchronized int getChildCount() {
		return this.mChildren.size();
	}

	public synchronized IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth / 2, this.mHeight / 2);
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float parentX = this.mX + (pX - this.mWidth / 2) * this.mScaleX;
		final float parentY = this.mY + (pY - this.mHeight / 2) * this.mScaleY;
		return this.mParent == null ? new float[] { parentX, parentY } : this.mParent.convertLocalToSceneCoordinates(parentX, parentY);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		return new float[] { (parent[0] - this.mX) / this.mScaleX + this.mWidth / 2, (parent[1] - this.mY) / this.mScaleY + this.mHeight / 2 };
	}

	@Override
	public boolean contains(final float pSceneX, final float pSceneY) {
		final float[] local = this.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// AndEngine skips an entity marked to ignore updates and runs its modifiers and update
		// handlers before the children; this stub only updates the children.
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Updates each attached child in turn; an override that calls super keeps its children updating. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final IEntity[] children;
		synchronized (this) {
			children = this.mChildren.toArray(new IEntity[0]);
		}
		for (final IEntity child : children) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
