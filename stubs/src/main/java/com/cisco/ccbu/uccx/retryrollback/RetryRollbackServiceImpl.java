package com.cisco.ccbu.uccx.retryrollback;

import com.cisco.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the retry/rollback service: each step runs up to the given number of times until
 * it succeeds (a NoRetryException ends the tries at once); when a step fails for good, the steps
 * done before it are rolled back, last first. Each step is first handed the step before it.
 */
public class RetryRollbackServiceImpl implements RetryRollbackService {

    private final int attempts;
    private final Log log;

    public RetryRollbackServiceImpl(int attempts, Log log) {
        this.attempts = Math.max(1, attempts);
        this.log = log;
    }

    @Override
    public boolean execute(List<CallBackCommand> commands) {
        List<CallBackCommand> done = new ArrayList<>();
        CallBackCommand previous = null;
        for (CallBackCommand command : commands) {
            if (previous != null) {
                command.setPreviousCallBackCommand(previous);
            }
            if (!run(command)) {
                for (int i = done.size() - 1; i >= 0; i--) {
                    boolean undone = done.get(i).commandRollback();
                    debug("RetryRollbackService - rolled back " + done.get(i).getCommandName() + ": " + undone, null);
                }
                return false;
            }
            done.add(command);
            previous = command;
        }
        return true;
    }

    private boolean run(CallBackCommand command) {
        for (int attempt = 1; attempt <= attempts; attempt++) {
            try {
                command.commandExecute();
                return true;
            } catch (NoRetryException e) {
                debug("RetryRollbackService - " + command.getCommandName() + " failed, no retry", e);
                return false;
            } catch (RetryRollbackException e) {
                debug("RetryRollbackService - " + command.getCommandName() + " failed, attempt " + attempt, e);
            }
        }
        return false;
    }

    private void debug(String message, Throwable cause) {
        if (log != null) {
            log.debug(message, cause);
        }
    }
}
