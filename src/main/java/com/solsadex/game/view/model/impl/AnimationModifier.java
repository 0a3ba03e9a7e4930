/*
 * Advances a sprite model's frame number over time. Each update compares wall-clock time with the
 * frame duration scaled by the task executor's speed, then steps one frame, wrapping to 0 when
 * looping or halting on the last frame otherwise. The modifier must first be attached through
 * SpriteModel.setAnimateModifier, because update, reset, setLoop and setFrameDuration all use that
 * model.
 */
package com.solsadex.game.view.model.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.SpriteModifier;

public class AnimationModifier implements SpriteModifier {
    /**
     * Starts at 0, so the first update after construction advances a frame at once, because the
     * elapsed time is the whole clock value.
     */
    private long lastFrameTime;
    private GameContext ctx;
    private int frameNumber;
    private SpriteModel spriteModel;
    private boolean stop = false;
    private int frameDuration;
    private boolean loop = true;

    public AnimationModifier(GameContext gameContext, int frameDuration, boolean loop) {
        ctx = gameContext;
        this.frameDuration = frameDuration;
        this.loop = loop;
    }

    public AnimationModifier(GameContext gameContext, int frameDuration) {
        this(gameContext, frameDuration, true);
    }

    @Override
    public void update() {
        long time = System.currentTimeMillis();
        if (!stop)
            if (time - lastFrameTime >= frameDuration * ctx.getTaskExecutor().getSpeed()) {
                lastFrameTime = time;
                ++frameNumber;
                // With a texture length of 4, frames run 0 to 3; at 4 a looping animation wraps to
                // 0, while a non-looping one returns to 3 and stops.
                if (frameNumber >= spriteModel.getTextureInfo().getLength())
                    if (!loop) {
                        --frameNumber;
                        stop = true;
                    } else
                        frameNumber = 0;

                spriteModel.setTextureNumber(frameNumber);
            }
    }

    public void setFrameDuration(int frameDuration) {
        // Restarts from frame 0 and the current time, so the new duration counts from now.
        reset();
        this.frameDuration = frameDuration;
    }

    @Override
    public void setSpriteModel(SpriteModel spriteModel) {
        this.spriteModel = spriteModel;
    }

    public void setLoop (boolean loop) {
        reset();
        this.loop = loop;
    }

    public void reset() {
        // Clears stop, so a finished non-looping animation plays again.
        stop = false;
        frameNumber = 0;
        lastFrameTime = System.currentTimeMillis();
        spriteModel.setTextureNumber(0);
    }
}
