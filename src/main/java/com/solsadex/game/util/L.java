/*
 * Static logging shortcuts over SLF4J that take the logger name from the class of the object
 * passed in. Debug messages are written only when GS.DEBUG is true, while error and info messages
 * are always written. Each two-argument form forwards a null throwable.
 */
package com.solsadex.game.util;

import com.solsadex.game.GS;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class L {
	/**
	 * object must not be null because its class names the logger; a null exception logs the
	 * message alone.
	 */
	public static void d(Object object, String msg, Throwable exception){
		if(GS.DEBUG){
			Logger l = LoggerFactory.getLogger(object.getClass());
			if(exception != null){
				l.debug(msg, exception);
			}else{
				l.debug(msg);
			}
		}
	}
	
	public static void d(Object object, String msg){
		d(object, msg, null);
	}
	
	public static void  error(Object object, String msg, Throwable exception){
		Logger l = LoggerFactory.getLogger(object.getClass());
		if(exception != null){
			l.error(msg, exception);
		}else{
			l.error(msg);
		}
	}
	public static void error(Object object, String msg){
		error(object, msg, null);
	}
	
	public static void info(Object object, String msg, Throwable exception){
		Logger l = LoggerFactory.getLogger(object.getClass());
		if(exception != null){
			l.info(msg, exception);
		}else{
			l.info(msg);
		}
	}
	public static void info(Object object, String msg){
		info(object, msg, null);
	}
}
