/*
 * Adapts the WebLogic tools Logger interface to the plugin's LoggingService, formatting each
 * message and forwarding it at the matching level. A message gets the event's source file and line
 * appended when the event carries a source URI. Fatal and error messages are also kept in two
 * lists, so that getAllErrMsgs can return them afterwards as one report. The lists only grow
 * during the logger's lifetime.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import java.io.File;
import java.util.ArrayList;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import weblogic.wsee.tools.logging.EventLevel;
import weblogic.wsee.tools.logging.LogEvent;
import weblogic.wsee.tools.logging.Logger;

public class JwsLogger implements Logger{

	private ArrayList<String> fatalErrMsgs = new ArrayList<String>();
	private ArrayList<String> errorMsgs = new ArrayList<String>();
	

	
	/**
	 * Any level at or above FATAL is fatal, while ERROR, WARNING and INFO need an exact match, so
	 * every other level falls through to debug.
	 */
	public void log(EventLevel lvl, LogEvent e)
	{
		SourcePosition pos = null;
		String message = e.getText();
		if (e.getSourceURI()!=null) {
			pos = new SourcePosition(e);
		}
		if (lvl.compareTo(EventLevel.FATAL)>=0) logFatal(pos, message);
		else if (lvl.compareTo(EventLevel.ERROR)==0) logError(pos, message);
		else if (lvl.compareTo(EventLevel.WARNING)==0) logWarning(pos, message);
		else if (lvl.compareTo(EventLevel.INFO)==0) logInfo(pos, message);
		else printDebug(pos, message);
	}
	
	/**
	 * Logs a new event at the specified level
	 */
	public void log(EventLevel lvl, String message)
	{
		if (lvl.compareTo(EventLevel.FATAL)>=0) logFatal(null, message);
		else if (lvl.compareTo(EventLevel.ERROR)==0) logError(null, message);
		else if (lvl.compareTo(EventLevel.WARNING)==0) logWarning(null, message);
		else if (lvl.compareTo(EventLevel.INFO)==0) logInfo(null, message);
		else printDebug(null, message);
	}

	/**
	 * Fatal messages come first under their heading, then errors under theirs. numErrs counts
	 * across both lists, so every message after the first gets a newline before it. With one fatal
	 * A and one error B, the newline before B comes right after the error heading. Returns null
	 * when neither list holds anything.
	 */
	public String getAllErrMsgs() {
		StringBuffer msg = new StringBuffer();
		int numErrs = 0;
		if (fatalErrMsgs.size() > 0) {
			msg.append(Messages.fatal_err_msg);
			for (String err : fatalErrMsgs) {
				if (numErrs++ > 0) {
					msg.append('\n');
				}
				msg.append(err);
			}
		}
		if (errorMsgs.size() > 0) {
			msg.append(Messages.error_msg);
			for (String err : errorMsgs) {
				if (numErrs++ > 0) {
					msg.append('\n');
				}
				msg.append(err);
			}
		}
		return msg.length() > 0 ? msg.toString() : null;
	}
	

	private void logFatal(SourcePosition pos, String message) {
		String msg = format(pos, message);
		LoggingService.logFatal(WebServicesCorePlugin.getDefault(), msg);
		fatalErrMsgs.add(msg);
	}

	private void logError(SourcePosition pos, String message) {
		String msg = format(pos, message);
		LoggingService.logError(WebServicesCorePlugin.getDefault(), msg);
		errorMsgs.add(msg);
	}

	/**
	 * Warnings and info messages are only logged and never appear in getAllErrMsgs.
	 */
	private void logWarning(SourcePosition pos, String message) {
		String msg = format(pos, message);
		LoggingService.logWarning(WebServicesCorePlugin.getDefault(), msg);
		
	}

	private void logInfo(SourcePosition pos, String message) {
		String msg = format(pos, message);
		LoggingService.logInfo(WebServicesCorePlugin.getDefault(), msg);
		
	}
	
	private void printDebug(SourcePosition pos, String message) {
		LoggingService.logDebug(WebServicesCorePlugin.getDefault(), format(pos, message));
	}
	
	
	private static String format(SourcePosition pos, String msg) {
		if (pos == null) return msg;
		return msg + " ("+pos.file()+", line "+pos.line()+')';
	}
	
	/**
	 * Reads through to the wrapped event on each call, building a new File from the event's source
	 * URI every time.
	 */
	private static class SourcePosition {
		
		private LogEvent logEvent = null;
		
		public SourcePosition(LogEvent logEvent) {
			this.logEvent = logEvent;		
		}
		
		public File file() { 
			return new File(logEvent.getSourceURI()); 
		}
		
		public int line() { 
			return logEvent.getLine(); 
		}
		
		public int column() { 
			return logEvent.getColumn(); 
		}
	}

	
}
