/*
 * Holds a sprite's drawing state: position, texture or text info, current frame number, flags, a
 * requested size, and up to two modifiers. Attaching an animation or position modifier hands it
 * this model, so the modifier can later change the frame number or position when updateAnimation
 * or updatePosition is called.
 */
package com.solsadex.game.view.model;

import com.solsadex.game.GS;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextInfo;
import com.solsadex.game.view.texture.TextureInfo;

public class SpriteModel {
    /**
     * PositionModifier adds to the vector returned by getPosition, so this object is moved in
     * place and callers holding it see the change.
     */
    private V2d position;
    /**
     * Index of the frame to draw; AnimationModifier keeps it between 0 and the texture's length
     * minus one.
     */
    private int textureNumber = 0;
    private boolean containsRelativePositioning = false;
    private boolean shiftable = true;
    private SpriteModifier animationModifier = null;
    private SpriteModifier positionModifier = null;
    private TextureInfo textureInfo ;
    private TextInfo textInfo;
    /**
     * Null means the texture's own size is used, as getRequestedSize shows.
     */
    private V2d requestedSize;

    public SpriteModel(V2d position) {
        this.position = position;
    }

    public SpriteModel(TextInfo textInfo, V2d position) {
        this.textInfo = textInfo;
        this.position = position;
    }

    /**
     * Text info stays null with this constructor.
     */
    public SpriteModel(TextureInfo textureInfo, V2d position) {
        this.textureInfo = textureInfo;
        this.position = position;
    }

    /**
     * Same as the two-argument texture constructor, with the relative-positioning flag set
     * directly.
     */
    public SpriteModel(TextureInfo textureInfo, V2d position, boolean containsRelativePositioning) {
        this (textureInfo, position);
        this.containsRelativePositioning = containsRelativePositioning;
    }

    public V2d getPosition() {
        return position;
    }

    public void setPosition(V2d position) {
    	this.position = position;
    }

    public V2d getSize() {
        // Needs a texture; a model built with only TextInfo or only a position has null
        // textureInfo, and this call then throws NullPointerException.
        return textureInfo.getPack().getSize();
    }
    
    public int getTextureNumber() {
        return textureNumber;
    }

    public void setTextureNumber(int newTextureNumber) {
        textureNumber = newTextureNumber;
    }

    public void setContainsRelativePositioning (boolean containsRelativePositioning) {
        this.containsRelativePositioning = containsRelativePositioning;
    }

    public boolean isContainsRelativePositioning () {
        return containsRelativePositioning;
    }

    public void setTextureInfo(TextureInfo textureInfo) {
        this.textureInfo = textureInfo;
    }

    public TextureInfo getTextureInfo() {
        return textureInfo;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void updatePosition() {
        // Does nothing when no modifier is attached; PositionModifier detaches itself at the end
        // of a move by passing null to setPositionModifier.
        if (positionModifier != null) positionModifier.update();
    }

    public void updateAnimation() {
        if (animationModifier != null) animationModifier.update();
    }

    public void setAnimateModifier(SpriteModifier modifier) {
        animationModifier = modifier;
        // The modifier gets a back reference to this model; a PositionModifier computes its
        // direction here from the current position, so set the position before attaching.
        if (modifier != null)
            modifier.setSpriteModel(this);
    }

    public void setPositionModifier(SpriteModifier modifier) {
        positionModifier = modifier;
        if (modifier != null)
            modifier.setSpriteModel(this);
    }

    public void setRequestedSize(V2d requestedSize) {
        this.requestedSize = requestedSize;
    }

    public V2d getRequestedSize() {
        // Falls back to the texture size, which needs textureInfo to be set.
        return requestedSize != null ? requestedSize : getSize();
    }

    public SpriteModifier getAnimationModifier() {
        return animationModifier;
    }

    public Object getPositionModifier() {
        return positionModifier;
    }

    public void setShiftable(boolean shiftable) {
        this.shiftable = shiftable;
    }

    public boolean isShiftable() {
        return shiftable;
    }

    // converts a cell position to the pixel position of the cell's center
    public static V2d toSpriteModelPosition(V2d position) {
        // The cell position is scaled by GS.TILE_SIZE and then offset by 16 for the center.
        V2d pos = V2d.mul(position, GS.TILE_SIZE);
        pos.add(16);
        return pos;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }
}
