/*
 * Frame-rate counter drawn through Number's digit children. Each getSpriteModel call counts one
 * frame and returns null, so the counter itself draws no sprite.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;

public class FPS extends Number
{

	private long lastTime;
	private int framesCount;

	public FPS(GameContext ctx, V2d position)
	{
		super(ctx, position, 0, FontType.SMALL, false, false);
	}
	
	public SpriteModel getSpriteModel()
	{
		countFPS();
		return null;
	}
	
	private void countFPS()
	{
		long actualTime = System.currentTimeMillis();
		
		this.framesCount++;
		
		// lastTime starts at 0, so the first call already updates the value. Example: 120 frames
		// with 2 digit children gives 120/3 = 40.
		if(actualTime - this.lastTime > 1000)
		{
			this.lastTime = actualTime;
			this.setNumber(this.framesCount/(this.getContainedPlayables().size() + 1));
			this.framesCount = 0;
		}
	}
}
