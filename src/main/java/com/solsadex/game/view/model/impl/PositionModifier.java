package com.solsadex.game.view.model.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.SpriteModifier;

/**
 * Moves a sprite in a straight line toward a target at a fixed speed, then detaches itself and
 * reports the end of the move.
 */
public class PositionModifier implements SpriteModifier {
    private double speed;
    private long lastFrameTime;
    private V2d to;
    private GameContext ctx;
    private SpriteModel spriteModel;
    private V2d directionVector;
    private Playable moveFinishedReceiver;
    private V2d delta = new V2d();

    public PositionModifier(GameContext gameContext, V2d to, double speed, Playable moveFinishedReceiver) {
        ctx = gameContext;
        this.to = to;
        this.moveFinishedReceiver = moveFinishedReceiver;
        this.speed = speed;
    }

    public void update() {
        long time = System.currentTimeMillis();
        // Elapsed time scaled by 85 ms times the executor speed, so at speed 1 each 85 ms moves
        // one speed length.
        double deltaTime = (time - lastFrameTime) / (85.0 * ctx.getTaskExecutor().getSpeed());
        delta.setXY(directionVector);
        delta.mul(deltaTime);
        
        
        // move only once the accumulated step exceeds one unit, or end at once when already there
        if (Math.abs(delta.getX()) > 1 || Math.abs(delta.getY()) > 1 || to.equals(spriteModel.getPosition())) {
            lastFrameTime = time;
            // The position object is changed in place, so anyone holding that V2d sees it move.
            V2d nextPosition = spriteModel.getPosition();
            nextPosition.add(delta);
            // Clamping on each axis stops the sprite overshooting the target.
            if (directionVector.getX() > 0) {
                if (nextPosition.getX() > to.getX()) nextPosition.setX(to.getX());
            } else {
                if (nextPosition.getX() < to.getX()) nextPosition.setX(to.getX());
            }
            if (directionVector.getY() > 0) {
                if (nextPosition.getY() > to.getY()) nextPosition.setY(to.getY());
            } else {
                if (nextPosition.getY() < to.getY()) nextPosition.setY(to.getY());
            }

            // The move ends at the target or once any moving axis reaches it.
            if (to.equals(nextPosition) || (directionVector.getX() != 0 && to.getX() == nextPosition.getX()) ||
                    (directionVector.getY() != 0 && to.getY() == nextPosition.getY())) {
                spriteModel.setPositionModifier(null);
                if (ctx.getTaskExecutor() != null)
                    ctx.getTaskExecutor().addTask(moveFinishedReceiver, Event.MoveModifierFinishedEvent, 0);
            }
        }
    }

    public void setSpriteModel(SpriteModel spriteModel) {
        this.spriteModel = spriteModel;
        // Direction is computed from the current position, so the modifier must be attached only
        // after the sprite is placed at its start; a target equal to the start gives a zero
        // direction, and update ends such a move at once.
        directionVector = new V2d(to);
        directionVector.sub(spriteModel.getPosition());
        directionVector.mul(speed / directionVector.vectorLength());
        lastFrameTime = System.currentTimeMillis();
    }
}
