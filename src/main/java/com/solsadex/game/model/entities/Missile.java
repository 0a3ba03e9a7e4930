/*
 * Projectile sent by a shooter at an enemy. The constructor aims it at the centre of the enemy's
 * footprint, picks its texture and sound, adds it to the foreground layer and lets a
 * PositionModifier move it at missileSpeed. If the shooter has no sprite model, none of this
 * happens. When the modifier reports MOVE_MODIFIER_FINISHED, the missile leaves the layer and
 * applies its effect once.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.Category;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Missile extends Playable {

	private V2d destination;

	private Entity entity;
	private Entity enemy;
	private int damage;
	private int type;
	
	public Missile(GameContext gameContext, Entity shooter, Entity enemy,
			Pack pack, int type, int missileSpeed, int damage) {
		super(gameContext);
		entity = shooter;
		this.enemy = enemy;
		this.damage = damage;
		this.type = type;
		if (shooter.getSpriteModel() != null) {
			V2d from = shooter.getSpriteModel().getPosition();
			destination = SpriteModel.toSpriteModelPosition(enemy.getPosition());
			// Size 1 adds nothing; size 2 adds half a tile, aiming at the centre of a 2 by 2
			// footprint.
			destination.add((enemy.getSize() - 1) * GS.TILE_SIZE/2);
			if (pack == SpecificPack.ARROW) {
				// arrow texture is picked by direction, 16 steps of 22.5 degrees
				type = (int) Math.round(Calculator.calcAngel(from, destination) / 22.5);
				// Rounding can give 16 near a full turn, for example 355 / 22.5 = 15.8, which
				// wraps to texture 0.
				if (type == 16) {
					type = 0;
				}
				ctx.getEffectsManager().playSound(SoundDefinitions.BOW);
			} else if (type == Category.MAGIC_MISSLE1) {
				ctx.getEffectsManager().playSound(RandomGenerator.nextBoolean() ? SoundDefinitions.MAGIC : SoundDefinitions.MAGIC);
			} else {
				ctx.getEffectsManager().playSound(RandomGenerator.nextBoolean() ? SoundDefinitions.SHOT1 : SoundDefinitions.SHOT2);
			}		
			
			spriteModel = new SpriteModel(new TextureInfo(pack, type), new V2d(from));
			ctx.getLayerManager().getForegroundLayer().addPlayable(this);
			spriteModel.setPositionModifier(new PositionModifier(ctx, destination, missileSpeed, this));
		}
	}
	
	@Override
	public boolean onEvent(Event event) {
		// MOVE_MODIFIER_FINISHED is taken as arrival; any other event is reported unhandled.
		if (event.getEventType() == Event.MOVE_MODIFIER_FINISHED) {
			ctx.getLayerManager().getForegroundLayer().remove(this);
			if (enemy.getLife() > 0) {
				// Towers and buildings are always hit. A unit is hit only if it is still within 32
				// pixels of the landing point, so a unit that moved away is missed.
				if (enemy.getType() == EntityTypeDefinitions.TOWER
						|| enemy.getType() == EntityTypeDefinitions.BUILDING
						|| Calculator.calcDistance(enemy.getSpriteModel().getPosition(), spriteModel.getPosition()) < 32.0) {
					// The special missile slows the target instead of damaging it: SPEED drops by
					// 1 but not below 1, and FREQUENCY grows by 400 while it is under 5000.
					if (type == Category.MAGIC_MISSLE1) { // special missile
						if (enemy.getFactor(SpecificFactors.SPEED) > 1) {
							enemy.changeFactor(SpecificFactors.SPEED, -1);
						}
						if (enemy.getFactor(FactorType.FREQUENCY) < 5000) {
							enemy.changeFactor(FactorType.FREQUENCY, 400);
						}
					} else {
						enemy.decreaseLife(damage);
						// The kill is credited only if the shooter is still alive.
						if (enemy.getLife() <= 0 && entity.getLife() > 0) {
							entity.killed(enemy);
						}
					}
				}
			}
		} else {
			return false;
		}		
		return true;
	}
			
}
