/*
 * Immutable holder for one Int, with equality, hashing and copy.
 */
package org.telegram.ui

data class GameCenterParam(val param: Int)
