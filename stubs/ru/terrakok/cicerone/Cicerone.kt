// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone 5), which Maven Central does
// not serve: one router whose commands reach the navigator that the holder keeps, buffered while
// no navigator is set.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class Cicerone<T : Router> private constructor(val router: T) {
    private val buffer = CommandBuffer()

    val navigatorHolder: NavigatorHolder get() = buffer

    init {
        router.buffer = buffer
    }

    companion object {
        @JvmStatic
        fun create(): Cicerone<Router> = Cicerone(Router())

        @JvmStatic
        fun <T : Router> create(router: T): Cicerone<T> = Cicerone(router)
    }
}

/** A screen of the app; its key names it in the back stack. */
abstract class Screen {
    open val screenKey: String get() = javaClass.name
}

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)
    fun removeNavigator()
}

internal class CommandBuffer : NavigatorHolder {
    private var navigator: Navigator? = null
    private val pending = mutableListOf<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty()) navigator.applyCommands(pending.removeAt(0))
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun execute(commands: Array<out Command>) {
        navigator?.applyCommands(commands) ?: pending.add(commands)
    }
}

open class Router {
    internal var buffer: CommandBuffer? = null

    protected fun executeCommands(vararg commands: Command) {
        checkNotNull(buffer) { "Router is not attached to a Cicerone" }.execute(commands)
    }

    fun navigateTo(screen: Screen) = executeCommands(Forward(screen))

    fun newChain(vararg screens: Screen) = executeCommands(*screens.map { Forward(it) }.toTypedArray())

    fun newRootChain(vararg screens: Screen) = executeCommands(BackTo(null),
        *screens.mapIndexed { i, s -> if (i == 0) Replace(s) else Forward(s) }.toTypedArray())

    fun newRootScreen(screen: Screen) = executeCommands(BackTo(null), Replace(screen))

    fun replaceScreen(screen: Screen) = executeCommands(Replace(screen))

    fun backTo(screen: Screen?) = executeCommands(BackTo(screen))

    fun finishChain() = executeCommands(BackTo(null), Back())

    fun exit() = executeCommands(Back())
}
