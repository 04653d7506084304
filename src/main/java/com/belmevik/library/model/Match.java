package com.belmevik.library.model;

/**
 * Match of a quiz. DialogSuperbGameJoined only holds a reference to it.
 */
public class Match {
}
