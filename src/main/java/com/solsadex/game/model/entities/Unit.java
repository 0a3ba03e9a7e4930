/*
 * Moves a ground unit and makes it fight through an event-driven loop centred on doNext. Each call
 * picks one action: attack a live enemy in range, take the next path step, request a path to
 * goToPosition, or search for an enemy. Each action schedules the next call through an event:
 * ATTACK after a hit, FOUND_PATH when the map answers a path request, MOVE_MODIFIER_FINISHED after
 * a step, or WAIT when idle. Pathfinding is asynchronous and guarded so that only one request is
 * pending at a time. Animation state goes through changeUnitState, and selection is driven by
 * click events and a selector icon kept in playables.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.TerrainTypeDefinitions;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.impl.Path;
import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntitySubType;
import com.solsadex.game.model.EntityType;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.AnimationModifier;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Direction;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class Unit extends Entity implements Mover {

    /**
     * Non-null exactly while the unit is selected; isSelected tests this reference and nothing
     * else.
     */
    private Icon singleSelector;
    protected Entity enemy;
    private Direction direction = Direction.NE;
    protected UnitState state = UnitStateDefinitions.STOP;
    private final ArrayList<Icon> stepsIcons = new ArrayList<Icon>();
    /**
     * Null means no move has been ordered. goTo or the enemy search sets it, and it is cleared
     * once a path starts being walked.
     */
    protected V2d goToPosition = null;
    private Path path;
    // position before the last step
    private V2d previousPosition = V2d.V0;
    protected boolean moving = false;
    /**
     * goTo sets it to 3 for an empty target cell, and each finished step lowers it by one. While
     * it is above zero the unit ignores nearby enemies, so it can walk away for up to three steps
     * before it fights back.
     */
    private int escapeCounter = 0;
    /**
     * Candidate goal cells around a found enemy, sorted nearest first. FOUND_PATH takes the next
     * one from the front whenever no path could be found.
     */
    private ArrayList<V2d> positionsToTry = new ArrayList<V2d>();
    /**
     * Keeps a second path request from going out while one is pending; cleared when FOUND_PATH
     * arrives.
     */
    private boolean waitingForPath = false;
    protected Sound attackSound;
    private int findPathCounter;
    private com.solsadex.game.model.ui.Number findPathNumber;
    private static int pathColor = 0;

    /**
     * Orders cells by their distance from the unit's current position. The difference is rounded
     * to an int, so distances less than 0.5 apart compare equal: 3.2 and 3.6 give round(-0.4) = 0.
     * Collections.sort is stable, so such ties keep the order in which they were added.
     */
    public class DestinationComparator implements Comparator<V2d> {
        @Override
        public int compare(V2d pos1, V2d pos2) {
            return (int) Math.round(Calculator.calcDistance(getPosition(), pos1) - Calculator.calcDistance(getPosition(), pos2));
        }
    }

    public Unit(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public ArrayList<FactorType> getAvailableFactors() {
        ArrayList<FactorType> availableFactor = super.getAvailableFactors();
        availableFactor.add(FactorType.MAX_LIFE);
        availableFactor.add(FactorType.DAMAGE);
        availableFactor.add(FactorType.FREQUENCY);
        availableFactor.add(FactorType.RANGE);
        availableFactor.add(SpecificFactors.SPEED);
        availableFactor.add(SpecificFactors.SCORE);
        availableFactor.add(FactorType.FIND_RANGE);
        return availableFactor;
    }

    @Override
    public void init() {
        // The sprite is created from the current state's texture before super.init is called, so
        // spriteModel is already set while the parent's init runs.
        spriteModel = new SpriteModel(getTextureInfo(getUnitState()), SpriteModel.toSpriteModelPosition(position));
        super.init();
        lifeBar.setPosition(new V2d(0, 30));
    }

    private void moveToNextPosition() {
        // The step is consumed from the path before the blocked check, so a blocked step is lost
        // along with the path.
        V2d nextPosition = path.takeStep();
        if (!ctx.getGameMap().blocked(this, nextPosition)) {
            previousPosition = new V2d(position);
            position = nextPosition;
            entitiesListener.onEntityPositionChanged(this, previousPosition);
            changeDirection(Direction.getDirection(previousPosition, position));
            walk();
            // The logical position changes at once, while the sprite glides to the new cell
            // through a PositionModifier paced by SPEED.
            spriteModel.setPositionModifier(new PositionModifier(ctx, SpriteModel.toSpriteModelPosition(nextPosition), getFactor(SpecificFactors.SPEED), this));
        } else {
            if (!path.getSteps().isEmpty()) {
                // The path's destination is kept only if steps remain, so the nested doNext below
                // requests a fresh path around the obstacle.
                goToPosition = path.getDesination();
            }
            path = null;
            doNext();
        }
    }

    @Override
    protected void doNext() {
        // Does nothing while a step animation runs; MOVE_MODIFIER_FINISHED clears moving and calls back here.
        if (!moving) {
            if (getLife() > 0) {
                // An ordered destination takes priority over fighting; a unit attacks in place
                // only when it has no goToPosition.
                if (goToPosition == null && enemyInRange()) {
                    attack();
                    // The path is dropped so the unit does not resume its old route once the fight
                    // ends.
                    path = null;
                } else if (path != null && !path.isEmpty()) {
                    moveToNextPosition();
                    // This also runs after the nested doNext of a blocked step has returned, so a
                    // destination lasts only until a path request or step is under way.
                    goToPosition = null;
                } else if (goToPosition != null) {
                    // request a path to the destination
                    changeUnitState(UnitStateDefinitions.STOP);
                    if (!waitingForPath) {
                        waitingForPath = true;
                        // The answer arrives later as a FOUND_PATH event, which clears
                        // waitingForPath and calls doNext again.
                        ctx.getGameMap().findPath(this, position, goToPosition);
                    }
                } else {
                    enemy = findEnemy();
                    if (enemy != null) {
                        positionsToTry.clear();
                        // Candidate cells cover the enemy's whole size x size footprint, nearest
                        // first; if no path is found, FOUND_PATH tries the next one.
                        for (int x = 0; x < enemy.getSize(); ++x) {
                            for (int y = 0; y < enemy.getSize(); ++y) {
                                positionsToTry.add(V2d.add(enemy.getPosition(), new V2d(x, y)));
                            }
                        }
                        Collections.sort(positionsToTry, new DestinationComparator());
                        goToPosition = positionsToTry.get(0);
                        // With goToPosition now set, the nested call takes the path-request
                        // branch.
                        doNext();
                    } else {
                        // No enemy: idle and check again after 500 ms through a WAIT event.
                        stop();
                    }
                }
            }
        }
    }

    /**
     * Looks for an enemy in attack range after a step but skips one standing on the cell just
     * left.
     */
    private Entity findSurroundingEnemies() {
        Entity surroundingEnemy = enemyFinder.findEnemyInAttackRange(this);
        if (surroundingEnemy != null) {
            if (surroundingEnemy.getPosition().equals(previousPosition)) {
                surroundingEnemy = null; // do not try to go back to previous position
            }
        }
        return surroundingEnemy;
    }

    private boolean enemyInRange() {
        // The enemy must exist, still have life and be within range according to
        // Calculator.inRange.
        return enemy != null && enemy.getLife() > 0 && Calculator.inRange(this, enemy);
    }

    private void attack() {
        changeUnitState(UnitStateDefinitions.ATTACK);
        changeDirection(Direction.getDirection(position, enemy.getPosition()));
        makeDamage();
        // Next attack is scheduled FREQUENCY ms later as an ATTACK event, which re-enters doNext.
        ctx.getTaskExecutor().addTask(this, new Event(GameEvent.ATTACK), getFactor(FactorType.FREQUENCY));
    }

    protected void makeDamage() {
        // RANGE above 1 fires an ARROW missile that carries the DAMAGE value. Otherwise the hit is
        // melee and lands only in the ATTACK state, which attack sets just before calling here; a
        // melee kill is reported through killed.
        if (getFactor(FactorType.RANGE) > 1) {
            new Missile(ctx, this, enemy, SpecificPack.ARROW, 0, 22, getFactor(FactorType.DAMAGE));
            ctx.getEffectsManager().playSound(attackSound);
        } else if (this.state == UnitStateDefinitions.ATTACK) {
            enemy.decreaseLife(getFactor(FactorType.DAMAGE));
            if (enemy.getLife() <= 0) {
                killed(enemy);
            }
            ctx.getEffectsManager().playSound(attackSound);
        }
    }

    protected Entity findEnemy() {
        return enemyFinder.findEnemyInFindRange(this);
    }

    @Override
    public SpriteModel getSpriteModel() {
        return spriteModel;
    }

    @Override
    public boolean onEvent(Event event) {
        // A dead unit handles none of these events and passes every event to the parent.
        if (getLife() > 0) {
            // SINGLE_CLICK: a click on the sprite. Clicking the only selected unit deselects it;
            // any other click selects just this unit.
            if (event.getEventType() == Event.SINGLE_CLICK) {
                if (Calculator.contains(spriteModel, ((UIEvent) event).getShiftedPosition())) {
                    ArrayList<EntityType> entityTypes = new ArrayList<EntityType>();
                    entityTypes.add(getType());
                    int selectedCount = 0;
                    // Counts selected units of this unit's own type only; each of those entities
                    // is cast to Unit, so a non-Unit entity of the same type would throw. Example:
                    // if this unit is the only one selected, selectedCount is 1, the list stays
                    // empty and the click deselects it.
                    for (Entity entity : ctx.getEntityManager().getEntities(entityTypes)) {
                        Unit unit = (Unit) entity;
                        if (unit.isSelected()) {
                            ++selectedCount;
                        }
                    }
                    ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
                    // select this unit unless it is already the only selected one
                    if (!this.isSelected() || selectedCount > 1) {
                        selectedEntities.add(this);
                    }
                    // Unit.onEntitySelected removes the selector of any unit not in the list, so
                    // passing this list selects only this unit.
                    entitiesListener.onEntitySelected(selectedEntities);
                    return true;
                }
            } else if (event.getEventType() == Event.FOUND_PATH) {
                // The flag is cleared first so the doNext below may issue a new request.
                waitingForPath = false;
                path = ((FoundPathEvent) event).getPath();
                if (path == null) {
                    // With no path, the next candidate cell becomes the goal; once none remain,
                    // goToPosition is null and doNext falls back to searching for an enemy.
                    if (!positionsToTry.isEmpty()) {
                        goToPosition = positionsToTry.remove(0);
                    } else {
                        goToPosition = null;
                    }
                } else if (!path.takeStep().equals(this.getPosition())) {
                    path = null;
                }
                doNext();
                return true;
            } else if (event.getEventType() == Event.MOVE_MODIFIER_FINISHED) {
                moving = false;
                // A chased enemy that is no longer at the unit's destination is dropped along with
                // the path.
                if (enemy != null && !enemyFinder.isEnemyAtDestination(this, enemy)) {
                    enemy = null;
                    path = null;
                }
                if (escapeCounter > 0) {
                    --escapeCounter;
                }
                // Trace after goTo to an empty cell: the counter goes 3, 2, 1, 0 over three steps,
                // and only after the third step does the unit look for adjacent enemies again.
                if (escapeCounter == 0) {
                    enemy = findSurroundingEnemies();
                } else {
                    enemy = null;
                }
                doNext();
                return true;
            } else if (event.getEventType() == GameEvent.WAIT) {
                doNext();
                return true;
            } else if (event.getEventType() == GameEvent.ATTACK) {
                doNext();
                return true;
            }
        }
        return super.onEvent(event);
    }

    /**
     * Does not call doNext itself, so the order takes effect on the next doNext. An empty target
     * cell starts a three-step escape, and an enemy-type entity becomes the target with no escape.
     * Any other entity leaves enemy and escapeCounter as they were.
     */
    protected void goTo(V2d to) {
        path = null;
        Entity entity = ctx.getGameMap().getEntity(to);
        if (entity == null) {
            escapeCounter = 3;
        } else if (this.getEnemyType().contains(entity.getType())) {
            enemy = entity;
            escapeCounter = 0;
        }
        goToPosition = to;
    }

    private void clearStepIcons() {
        for (Icon stepIcon : stepsIcons) {
            // Removes each icon from the graves layer; the stepsIcons list itself keeps its
            // entries.
            ctx.getLayerManager().getGravesLayer().remove(stepIcon);
        }
    }

    private void walk() {
        changeUnitState(UnitStateDefinitions.WALK);
    }

    protected void stop() {
        changeUnitState(UnitStateDefinitions.STOP);
        ctx.getTaskExecutor().addTask(this, new Event(GameEvent.WAIT), 500);
    }

    private void death() {
        changeUnitState(UnitStateDefinitions.DEATH);
    }

    private void changeUnitState(UnitStateDefinitions unitState) {
        changeUnitState(unitState, false);
    }

    protected void changeUnitState(UnitState unitState, boolean force) {
        boolean animationLoop = false;
        // force re-applies the current state; changeDirection uses it so the texture for the new
        // direction is loaded and the frame restarts at 0.
        if (force || this.state != unitState) {
            this.state = unitState;
            spriteModel.setTextureNumber(0);
            spriteModel.setTextureInfo(getTextureInfo(unitState));
            if (unitState == UnitStateDefinitions.STOP) {
                // stop animating
                spriteModel.setAnimateModifier(null);
            } else {
                // DEATH plays once, while WALK and ATTACK loop.
                if (unitState != UnitStateDefinitions.DEATH) {
                    animationLoop = true;
                }
                // Any state other than WALK cancels a running position modifier, so attacking or
                // dying stops a step's glide mid-way.
                if (unitState != UnitStateDefinitions.WALK && spriteModel.getPositionModifier() != null) {
                    spriteModel.setPositionModifier(null);
                }
                int frameLength = getAnimationFrameLength(unitState);
                // An existing animation modifier is reused by updating its frame duration and loop
                // flag instead of being replaced.
                if (spriteModel.getAnimationModifier() == null) {
                    spriteModel.setAnimateModifier(new AnimationModifier(ctx, frameLength, animationLoop));
                } else {
                    ((AnimationModifier) spriteModel.getAnimationModifier()).setFrameDuration(frameLength);
                    ((AnimationModifier) spriteModel.getAnimationModifier()).setLoop(animationLoop);
                }
            }
        }
    }

    private void changeDirection(Direction direction) {
        if (this.direction != direction) {
            this.direction = direction;
            changeUnitState(state, true);
        }
    }

    public Direction getDirection() {
        return direction;
    }

    public UnitState getUnitState() {
        return state;
    }

    @Override
    public abstract TextureInfo getTextureInfo(UnitState unitState);

    public int getAnimationFrameLength(UnitState unitState) {
        // Faster units and longer animations get shorter frames. Example: SPEED 4 with an 8-frame
        // texture gives (10 − 4) × 7 + 100 − 16 = 126.
        return ((10 - getFactor(SpecificFactors.SPEED)) * 7 + 100 - this.getTextureInfo(unitState).getLength() * 2);
    }

    @Override
    protected void onDeath() {
        // Step icons are cleared and playables emptied, which also drops the selector icon, before
        // the DEATH state is set and the entity is removed.
        clearStepIcons();
        ctx.getEffectsManager().playSound(SoundDefinitions.DEATH);
        playables.clear();
        death();
        remove();
    }

    @Override
    public boolean isSelected() {
        return singleSelector != null;
    }

    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {
        if (selectedEntities.contains(this)) {
            addSelector();
        } else {
            removeSelector();
        }
    }

    protected void addSelector() {
        // Does not add a second icon while one exists; a selector id of -1 means this unit type
        // shows no selector.
        if (!isSelected() && getSelectorId() != -1) {
            singleSelector = new Icon(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, getSelectorId()), V2d.V0, true);
            playables.add(singleSelector);
        }
    }

    protected void removeSelector() {
        playables.remove(singleSelector);
        singleSelector = null;
    }

    public int getScore() {
        return getFactor(SpecificFactors.SCORE);
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public ArrayList<EntitySubType> getEntitySubType() {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }

    @Override
    public TerrainType getValidTerrain() {
        // Reports ground as the only terrain this unit can cross.
        return TerrainTypeDefinitions.GROUND;
    }

    protected abstract int getSelectorId();
}
