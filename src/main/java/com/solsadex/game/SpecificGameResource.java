package com.solsadex.game;

import com.solsadex.game.model.GameResource;

/**
 * Enumerates all global game resources.
 */
public enum SpecificGameResource implements GameResource {
  /**
   * Level files store one int for each constant, in declaration order.
   */
  GOLD
}
