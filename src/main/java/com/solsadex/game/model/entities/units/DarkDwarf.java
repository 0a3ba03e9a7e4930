/*
 * Enemy unit that sets a sword attack sound and picks its sprites from four packs. getTextureInfo
 * turns the state and current facing into a pack, a starting frame and a frame count, writes them
 * into the inherited textureInfo and returns it. Attack strips and half the death strips share
 * pack3, and the other death strips go to pack4.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.view.texture.TextureInfo;

public class DarkDwarf extends EnemyUnit {

    private SpecificPack pack1 = SpecificPack.DARK_DWARF1,
            pack2 = SpecificPack.DARK_DWARF2,
            pack3 = SpecificPack.DARK_DWARF3,
            pack4 = SpecificPack.DARK_DWARF4;

    public DarkDwarf(GameContext gameContext) {
        super(gameContext);
        attackSound = SoundDefinitions.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch ((UnitStateDefinitions) unitState) {
            case STOP:
                textureInfo.setTexture(pack1, getDirection().getDirectionId(), 1);
                break;
            case WALK:
                // Eight-frame walk strips exist only for the four straight facings. Any diagonal
                // reaches default, and textureInfo keeps its previous texture.
                switch (getDirection()) {
                    case S:
                        textureInfo.setTexture(pack1, 8, 8);
                        break;
                    case W:
                        textureInfo.setTexture(pack1, 16, 8);
                        break;
                    case N:
                        textureInfo.setTexture(pack1, 24, 8);
                        break;
                    case E:
                        textureInfo.setTexture(pack2, 0, 8);
                        break;
                    default:
                        break;
                }
                break;
            case ATTACK:
                // Attack strips fill pack3 from frame 0, eleven frames each, so a direction id of
                // 3 starts at 33.
                textureInfo.setTexture(pack3, getDirection().getDirectionId() * 11, 11);
                break;
            case DEATH:
                switch (getDirection()) {
                    case S:
                    case SW:
                    case W:
                    case NW:
                        // These four facings continue in pack3 after the attack strips, from 88
                        // up, so a direction id of 1 starts at 88 + 11 = 99.
                        textureInfo.setTexture(pack3, 88 + getDirection().getDirectionId() * 11,11);
                        break;
                    default:
                        // The remaining facings start over at frame 0 of pack4, which needs their
                        // ids to be 4 or more. For example, id 5 gives (5 - 4) * 11 = 11.
                        textureInfo.setTexture(pack4, (getDirection().getDirectionId() - 4) * 11,11);
                        break;
                }
                break;
        }
        return textureInfo;
    }
}
