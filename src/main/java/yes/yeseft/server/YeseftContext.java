/*
 * Holds the objects a server session shares (the YESEFT device, resource bundle, configuration and
 * view) as plain mutable fields behind getters and setters. Every field stays null until its
 * setter is called, and access is neither checked nor synchronized.
 */
package yes.yeseft.server;

import java.util.ResourceBundle;

import jpos.YESEFT;

import yes.yeseft.server.plugins.interfaces.JVTView;
import yes.yeseft.server.plugins.objects.Configuration;

public class YeseftContext {
	private YESEFT yeseft = null;
	private ResourceBundle resourceBundle;
	private Configuration config;
	private JVTView view;

	public JVTView getView() {
		return view;
	}
	public void setView(JVTView view) {
		this.view = view;
	}
	public YESEFT getYeseft() {
		return yeseft;
	}
	public void setYeseft(YESEFT yeseft) {
		this.yeseft = yeseft;
	}
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	public Configuration getConfig() {
		return config;
	}
	public void setConfig(Configuration config) {
		this.config = config;
	}


}
