/*
 * Enemy unit that adds only its attack sound and its choice of sprite. getTextureInfo maps the
 * unit state and current facing to a pack, a starting frame and a frame count. It writes these
 * into the inherited textureInfo and returns that same object, so each call overwrites the one
 * before.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.view.texture.TextureInfo;

public class BowStan extends EnemyUnit {

    private SpecificPack pack1 = SpecificPack.BOW_STAN1,
            pack2 = SpecificPack.BOW_STAN2,
            pack3 = SpecificPack.BOW_STAN3;

    public BowStan(GameContext gameContext) {
        super(gameContext);
        attackSound = SoundDefinitions.BOW;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        // A UnitState that is not a UnitStateDefinitions throws ClassCastException here, and a
        // null state fails at the switch.
        switch ((UnitStateDefinitions) unitState) {
            case STOP:
                textureInfo.setTexture(pack1, getDirection().getDirectionId(), 1);
                break;
            case WALK:
                // Only the four straight facings have walk strips, and the pack1 ones lie back to
                // back, nine frames apart. A diagonal facing falls to default and leaves
                // textureInfo as it was.
                switch (getDirection()) {
                    case S:
                        textureInfo.setTexture(pack1, 96, 9);
                        break;
                    case W:
                        textureInfo.setTexture(pack1, 105, 9);
                        break;
                    case N:
                        textureInfo.setTexture(pack1, 114, 9);
                        break;
                    case E:
                        textureInfo.setTexture(pack2, 0, 9);
                        break;
                    default:
                        break;
                }
                break;
            case ATTACK:
                // Eleven-frame strips follow the one-frame stills, so a direction id of 2 starts
                // at 8 + 2 * 11 = 30.
                textureInfo.setTexture(pack1, 8 + getDirection().getDirectionId() * 11, 11);
                break;
            case DEATH:
                textureInfo.setTexture(pack3, getDirection().getDirectionId() * 8, 8);
                break;
        }
        return textureInfo;
    }

}
