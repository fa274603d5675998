// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone 5): the navigation commands.
package ru.terrakok.cicerone.commands

import ru.terrakok.cicerone.Screen

interface Command

/** Opens a screen on top of the current one. */
class Forward(val screen: Screen) : Command

/** Puts a screen in place of the current one. */
class Replace(val screen: Screen) : Command

/** Goes back to the given screen, or to the root when it is null. */
class BackTo(val screen: Screen?) : Command

/** Closes the current screen. */
class Back : Command
