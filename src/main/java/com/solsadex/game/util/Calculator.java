/*
 * Static geometry helpers on integer vectors: point-in-rectangle hit tests around a center, a
 * clockwise angle between two points, and distances, including distances between entities whose
 * coordinates are shifted by half their size. The range checks compare such a distance with a
 * reach plus both half sizes.
 */
package com.solsadex.game.util;

import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.view.model.SpriteModel;

public final class Calculator {

	/**
	 * The rectangle is centered on position, and half sizes use integer division, so a size of 5
	 * gives a half of 2. The comparisons are strict: at (10,10) with size (20,20) the edges are 0
	 * and 20, and the point (0,5) counts as outside.
	 */
	public static boolean contains(V2d position, V2d requestedSize, V2d point){
		int left = position.getX() - requestedSize.getX()/2;
		int right = position.getX() + requestedSize.getX()/2;
		int up = position.getY() + requestedSize.getY()/2;
		int down = position.getY() - requestedSize.getY()/2;
		return left < point.getX() && right > point.getX() && up > point.getY() && down < point.getY();
	}
	
	/**
	 * Same strict test, using the sprite's position and requested size.
	 */
	public static boolean contains(SpriteModel spriteModel, V2d point){
		int left = spriteModel.getPosition().getX() - spriteModel.getRequestedSize().getX()/2;
		int right = spriteModel.getPosition().getX() + spriteModel.getRequestedSize().getX()/2;
		int up = spriteModel.getPosition().getY() + spriteModel.getRequestedSize().getY()/2;
		int down = spriteModel.getPosition().getY() - spriteModel.getRequestedSize().getY()/2;
		return left < point.getX() && right > point.getX() && up > point.getY() && down < point.getY();
	}
	
	public static double calcAngel(V2d v1, V2d v2){
		return calcAngel(v1.getX(), v1.getY(), v2.getX(), v2.getY());
	}
	
	/**
	 * Returns degrees measured clockwise from the +y axis. From (0,0): (0,1) gives 0, (1,0) gives
	 * 90, (0,-1) gives 180 and (-1,0) gives 270. Identical points fall into the vertical branch
	 * and give 180.
	 */
	public static double calcAngel(double x1, double y1, double x2, double y2){
		double theta;
		if((x2-x1)==0)
		{
			if(y2>y1) theta=0;
			else theta=Math.PI;
		}
		else
		{
			theta = Math.atan((y2-y1)/(x2-x1));
			if(x2>x1)
			{
				theta=Math.PI/2-theta;
			}
			else
			{
				theta=Math.PI*1.5-theta;
			}
		}
		return (theta*180)/Math.PI;
	}
	
	public static double calcDistance(V2d v1, int x2, int y2){
		return Math.sqrt(Math.pow(v1.x - (x2), 2) + Math.pow(v1.y - (y2), 2));
	}
	
	public static double calcDistance(V2d v1, V2d v2){
		return Math.sqrt(Math.pow(v1.x - (v2.x), 2) + Math.pow(v1.y - (v2.y), 2));
	}
	
	/**
	 * Adds half of each entity's size to both of its coordinates before measuring. Sizes 2 and 4,
	 * both at (0,0), give offsets of 1 and 2, so the distance is sqrt(2), about 1.41.
	 */
	public static double calcDistance(Entity entity1, Entity entity2){
		double x1 = entity1.getPosition().x;
		double y1 = entity1.getPosition().y;
		double x2 = entity2.getPosition().x;
		double y2 = entity2.getPosition().y;
		double s1 = entity1.getSize()/(double)2;
		double s2 = entity2.getSize()/(double)2;
		return Math.sqrt(Math.pow(x1 + s1 - (x2 + s2), 2) + Math.pow(y1 + s1 - (y2 + s2), 2));
	}
	
	/**
	 * Same computation on plain vectors and sizes.
	 */
	public static double  calcDistance(V2d v1, int size1, V2d v2, int size2){
		double x1 = v1.x;
		double y1 = v1.y;
		double x2 = v2.x;
		double y2 = v2.y;
		double s1 = size1/(double)2;
		double s2 = size2/(double)2;
		return Math.sqrt(Math.pow(x1 + s1 - (x2 + s2), 2) + Math.pow(y1 + s1 - (y2 + s2), 2));
	}
	
	public static boolean inRange(Entity entity1, Entity entity2){
		// Only entity1's RANGE factor is used, so swapping the arguments can change the result.
		return calcDistance(entity1, entity2) < entity1.getFactor(FactorType.RANGE) + entity1.getSize()/(double)2 + entity2.getSize()/(double)2;
	}
	
	public static boolean inCloseRange(Entity entity1, Entity entity2){
		// Uses a fixed reach of 1 instead of a factor.
		return calcDistance(entity1, entity2) < 1 + entity1.getSize()/(double)2 + entity2.getSize()/(double)2;
	}
	
	public static boolean inFindRange(Entity entity1, Entity entity2){
		return calcDistance(entity1, entity2) < entity1.getFactor(FactorType.FIND_RANGE) + entity1.getSize()/(double)2 + entity2.getSize()/(double)2;
	}
	
}
