/*
 * Holds one level's data: the starting screen position, resource amounts, pre-placed entities,
 * offered building ids, waves and objectives text. readGameLevel builds a level from a binary
 * stream in a fixed field order. getCurrentWave and takeCurrentWave then hand out waves in list
 * order, moving a cursor forward until hasNextWave turns false.
 */
package com.solsadex.game;

import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.util.V2d;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SpecificGameLevel extends GameLevel {

    private String objectives;
    private HashMap<GameResource, Integer> resources = new HashMap<GameResource, Integer>();
    private V2d screenPosition = null;
    private ArrayList<Wave> waves = new ArrayList<Wave>();
    private ArrayList<Integer> availableBuildings = new ArrayList<Integer>();
    private ArrayList<EntityVO> entities = new ArrayList<EntityVO>();
    /**
     * Index of the next wave to hand out; it equals waves.size() once all waves are taken, and
     * neither setWaves nor randomize resets it.
     */
    private int currentWaveNumber = 0;

    public void setScreenPosition(V2d screenPosition) {
        this.screenPosition = screenPosition;
    }

    public V2d getScreenPosition() {
        return screenPosition;
    }

    public void setResource(GameResource resource, Integer value) {
        resources.put(resource, value);
    }

    public Integer getResource(GameResource resource) {
        return resources.get(resource);
    }

    public void setObjectives(String objectives) {
        this.objectives = objectives;
    }

    public void setWaves(ArrayList<Wave> waves) {
        this.waves = waves;
    }

    public ArrayList<Wave> getWaves() {
        return waves;
    }

    public String getObjectives() {
        return objectives;
    }

    public void setAvailableBuildings(ArrayList<Integer> availableBuildings) {
        this.availableBuildings = availableBuildings;
    }

    public ArrayList<Integer> getAvailableBuildings() {
        return availableBuildings;
    }

    public void setEntities(ArrayList<EntityVO> entities) {
        this.entities = entities;
    }

    public ArrayList<EntityVO> getEntities() {
        return entities;
    }

    public Wave getCurrentWave() {
        return hasNextWave() ? waves.get(currentWaveNumber) : null;
    }

    /**
     * Increments even when no wave is left, so past the end it returns null and the count grows
     * beyond waves.size(); hasNextWave stays false.
     */
    public Wave takeCurrentWave() {
        Wave wave = getCurrentWave();
        currentWaveNumber++;
        return wave;
    }

    public boolean hasNextWave() {
        return currentWaveNumber < waves.size();
    }

    public int getCurrentWaveNumber() {
        return currentWaveNumber;
    }

    public void setCurrentWaveNumber(int currentWaveNumber) {
        this.currentWaveNumber = currentWaveNumber;
    }

    /**
     * Randomizes the order of the waves
     */
    public void randomize() {
        // Each wave after the first goes either at the end or one place before the last entry,
        // depending on nextInt(2). With draws of 0 or 1, waves A, B, C and draws 1 then 0 give B,
        // A, C, so waves move only a little from their order.
        ArrayList<Wave> changedOrderWaves = new ArrayList<Wave>();
        for (Wave wave : waves) {
            if (changedOrderWaves.isEmpty())
                changedOrderWaves.add(wave);
            else
                changedOrderWaves.add(changedOrderWaves.size() - RandomGenerator.nextInt(2), wave);
        }
        waves = changedOrderWaves;
    }

    public static SpecificGameLevel readGameLevel(InputStream is)
            throws IOException {
        // DataInputStream reads big-endian values in a fixed order, and the stream is not closed
        // here. Truncated data makes a read throw EOFException.
        DataInputStream in = new DataInputStream(is);
        SpecificGameLevel gameLevel = new SpecificGameLevel();
        gameLevel.setScreenPosition(new V2d(in.readInt(), in.readInt()));
        // One int per SpecificGameResource constant, in declaration order, so adding a constant
        // changes the file layout.
        for (GameResource resource : SpecificGameResource.values()) {
            gameLevel.setResource(resource, in.readInt());
        }
        int entitiesCount = in.readInt();
        ArrayList<EntityVO> entities = new ArrayList<EntityVO>(entitiesCount);
        int i;
        for (i = 0; i < entitiesCount; i++) {
            // Each entity is a type byte followed by x and y ints; Java evaluates arguments left
            // to right, which keeps that read order.
            entities.add(new EntityVO(in.readByte(), new V2d(in.readInt(), in
                    .readInt())));
        }
        gameLevel.setEntities(entities);
        int availableBuildingsCount = in.readInt();
        ArrayList<Integer> availableBuildings = new ArrayList<Integer>(
                availableBuildingsCount);
        for (i = 0; i < availableBuildingsCount; i++) {
            availableBuildings.add((int) in.readByte());
        }
        gameLevel.setAvailableBuildings(availableBuildings);
        int wavesCount = in.readInt();
        ArrayList<Wave> waves = new ArrayList<Wave>(wavesCount);
        for (i = 0; i < wavesCount; i++) {
            ArrayList<EntityVO> units = new ArrayList<EntityVO>();
            // Unit count and time are signed bytes: values above 127 read as negative, and a
            // negative count adds no units.
            int unitCount = in.readByte();
            int time = in.readByte();
            for (int j = 0; j < unitCount; j++) {
                units.add(new EntityVO(in.readByte(), new V2d(in.readInt(), in
                        .readInt())));
            }
            waves.add(new Wave(Integer.valueOf(time), units));
        }
        StringBuffer sb = new StringBuffer();
        // The objectives text is optional and is read only if bytes remain: an int length, then
        // that many two-byte chars. Without it, objectives is an empty string.
        if (in.available() > 0) {
            int objectivesTextLenght = in.readInt();
            for (i = 0; i < objectivesTextLenght; i++)
                sb.append(in.readChar());
        }
        gameLevel.setObjectives(sb.toString());
        gameLevel.setWaves(waves);
        return gameLevel;
    }

}
