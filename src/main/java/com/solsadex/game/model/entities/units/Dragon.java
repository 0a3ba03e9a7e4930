/*
 * Enemy unit with a monster attack sound. getTextureInfo maps state and facing to a pack, a
 * starting frame and a frame count in the inherited textureInfo and returns it. Pairs of facings
 * share walk strips, and only the death strips use pack2.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.view.texture.Direction;
import com.solsadex.game.view.texture.TextureInfo;

public class Dragon extends EnemyUnit {

    private SpecificPack pack1 = SpecificPack.DRAGON1,
            pack2 = SpecificPack.DRAGON2;

    public Dragon(GameContext gameContext) {
        super(gameContext);
        attackSound = SoundDefinitions.MONSTER2;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch ((UnitStateDefinitions) unitState) {
            case STOP:
                textureInfo.setTexture(pack1, getDirection().getDirectionId(), 1);
                break;
            case WALK:
                // Integer division pairs the ids, so ids 2 and 3 both get 80 + 1 * 7 = 87, which
                // gives seven-frame walk strips shared two facings to a strip.
                textureInfo.setTexture(pack1, 80 + getDirection().getDirectionId() / 2 * 7, 7);
                break;
            case ATTACK:
                textureInfo.setTexture(pack1, 8 + getDirection().getDirectionId() * 9, 9);
                break;
            case DEATH:
                // Ids below E's read six-frame death strips from 108 in pack1, so id 2 starts at
                // 120. The rest go to pack2, where only E and SE are mapped and any other facing
                // leaves textureInfo unchanged.
                if (getDirection().getDirectionId() < Direction.E.getDirectionId()) textureInfo.setTexture(pack1, 108 + getDirection().getDirectionId() * 6,6);
                else {
                    switch (getDirection()) {
                        case E:
                            textureInfo.setTexture(pack2, 0,6);
                            break;
                        case SE:
                            textureInfo.setTexture(pack2, 6,6);
                            break;
                    }
                }
                break;
        }
        return textureInfo;
    }

}
