/*
 * Enemy unit whose getTextureInfo maps the given state and current facing to a pack, a starting
 * frame and a frame count, stores them in the inherited textureInfo and returns it. Pack1 holds
 * the stills, the thirteen-frame attack strips and the S and W walk strips. Pack2 holds the N and
 * E walk strips, and pack3 the death strips.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.view.texture.TextureInfo;

public class GreyTroll extends EnemyUnit {

    private SpecificPack pack1 = SpecificPack.GREY_TROLL1,
            pack2 = SpecificPack.GREY_TROLL2,
            pack3 = SpecificPack.GREY_TROLL3;

    public GreyTroll(GameContext gameContext) {
        super(gameContext);
        attackSound = SoundDefinitions.GROAN;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch ((UnitStateDefinitions) unitState) {
            case STOP:
                textureInfo.setTexture(pack1, getDirection().getDirectionId(), 1);
                break;
            case WALK:
                // Only straight facings walk, in eight-frame strips. A diagonal reaches default,
                // and textureInfo keeps its last texture.
                switch (getDirection()) {
                    case S:
                        textureInfo.setTexture(pack1, 112, 8);
                        break;
                    case W:
                        textureInfo.setTexture(pack1, 120, 8);
                        break;
                    case N:
                        textureInfo.setTexture(pack2, 0, 8);
                        break;
                    case E:
                        textureInfo.setTexture(pack2, 8, 8);
                        break;
                    default:
                        break;
                }
                break;
            case ATTACK:
                // Attack strips start after the stills at 8, so a direction id of 3 starts at 3 *
                // 13 + 8 = 47.
                textureInfo.setTexture(pack1, getDirection().getDirectionId() * 13 + 8,13);
                break;
            case DEATH:
                // Death strips fill pack3 from frame 0, eight frames each, so id 2 starts at 16.
                textureInfo.setTexture(pack3, getDirection().getDirectionId() * 8, 8);
                break;
        }
        return textureInfo;
    }

}
