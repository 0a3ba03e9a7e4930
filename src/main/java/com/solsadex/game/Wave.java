/*
 * Holds one wave: a time value and the list of units it brings, both replaceable through setters;
 * the list is stored as given, not copied.
 */
package com.solsadex.game;

import com.solsadex.game.model.EntityVO;

import java.util.List;

public class Wave {

    private Integer time = 0;
    private List<EntityVO> units = null;

    public Wave(Integer time, List<EntityVO> units) {
        this.time = time;
        this.units = units;
    }

    public Integer getTime() {
        return this.time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public List<EntityVO> getUnits() {
        return this.units;
    }

    public void setUnits(List<EntityVO> units) {
        this.units = units;
    }
}
