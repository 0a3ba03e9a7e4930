package com.solsadex.game.exception;

/**
 * Thrown when an operation is not allowed on an object, such as changing a constant.
 */
public class IllegalOperationException extends RuntimeException {
}
