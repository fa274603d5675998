/*
 * Keeps the chat screen's Moxy commands: the latest showChat is queued for replay, and
 * onCloseRequested is queued only until a view executes it. Each method first lets the strategy
 * update the queue, then calls every attached view, then finishes with afterApply. With no view
 * attached, the command waits for the next attach.
 */
package chatscreen;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ChatViewState extends MvpViewState<ChatView> implements ChatView {
	@Override
	public void showChat(String chatPath) {
		ShowChatCommand command = new ShowChatCommand(chatPath);
		// Removes the earlier command with the tag "showChat" and appends this one, so only the
		// latest chat path survives a reattach.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ChatView view : views) {
			view.showChat(chatPath);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void onCloseRequested() {
		OnCloseRequestedCommand command = new OnCloseRequestedCommand();
		// Appended even with no view attached, so a close requested while the screen is detached
		// still runs once a view returns.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ChatView view : views) {
			view.onCloseRequested();
		}
		viewCommands.afterApply(command);
	}

	public class ShowChatCommand extends ViewCommand {
		public final String chatPath;

		ShowChatCommand(String chatPath) {
			// The tag must stay unique per method, because AddToEndSingleStrategy finds earlier
			// commands to replace by it.
			super("showChat", AddToEndSingleStrategy.class);
			this.chatPath = chatPath;
		}

		@Override
		public void apply(MvpView view) {
			((ChatView)view).showChat(chatPath);
		}
	}

	public class OnCloseRequestedCommand extends ViewCommand {
		OnCloseRequestedCommand() {
			super("onCloseRequested", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((ChatView)view).onCloseRequested();
		}
	}
}
