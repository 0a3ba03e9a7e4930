/*
 * Unit derived from MyUnit with a sword attack sound. getTextureInfo writes the pack, starting
 * frame and frame count for the given state and current facing into the inherited textureInfo and
 * returns that object. Pack1 holds the stills, the walk and attack strips and the N death strip,
 * and pack2 holds the other death strips.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.view.texture.TextureInfo;

public class GreenSwordman extends MyUnit {

    private SpecificPack pack1 = SpecificPack.GREEN_SWORDMAN1,
            pack2 = SpecificPack.GREEN_SWORDMAN2;

    public GreenSwordman(GameContext gameContext) {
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
                // Integer division shares one eight-frame strip between each pair of ids, so ids 4
                // and 5 both start at 4 / 2 * 8 + 80 = 96.
                textureInfo.setTexture(pack1, getDirection().getDirectionId() / 2 * 8 + 80, 8);
                break;
            case ATTACK:
                // Nine-frame attack strips come right after the stills, so id 1 starts at 17.
                textureInfo.setTexture(pack1, getDirection().getDirectionId() * 9 + 8, 9);
                break;
            case DEATH:
                switch (getDirection()) {
                    case N:
                        // N's death strip is eight frames long, one fewer than the nine-frame
                        // strips in pack2.
                        textureInfo.setTexture(pack1, 112,8);
                        break;
                    default:
                        // pack2 starts at frame 0 with the direction after N and goes on round
                        // to NW, nine frames each: NE 0, E 9, SE 18, S 27, ... NW 54.
                        textureInfo.setTexture(pack2, (getDirection().getDirectionId() + 3) % 8 * 9, 9);
                        break;
                }

        }
        return textureInfo;
    }

}
