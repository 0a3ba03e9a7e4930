/*
 * Animated fire sprite at a fixed position, taken from the FLAMES pack and driven by an
 * AnimationModifier. Building adds one to its playables while its life is under a quarter of
 * MAX_LIFE.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.AnimationModifier;
import com.solsadex.game.view.texture.TextureInfo;

public class Flames extends Playable {

	public Flames(GameContext gameContext, V2d position) {
		super(gameContext);
		spriteModel = new SpriteModel(new TextureInfo(SpecificPack.FLAMES, 0, 16), position);
		spriteModel.setAnimateModifier(new AnimationModifier(ctx, 100));
	}

}
