/*
 * Handles the login reply, a JSON string. On success with a matching agent number it marks the
 * update monitor, optionally saves the agent through DataManager, fills the session fields in
 * AppConstants and opens the Navigation screen. Every other outcome hides the progress bar and
 * shows a message.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.renlavia.prumobiv2ug.Navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements Response.Listener {

	public final DataManager dataManager;
	public final ProgressBar progressBar;
	public final String agentNumber;
	public final boolean rememberLogin;

	public LoginListener(DataManager dataManager, ProgressBar progressBar, String agentNumber, boolean rememberLogin) {
		this.dataManager = dataManager;
		this.progressBar = progressBar;
		this.agentNumber = agentNumber;
		this.rememberLogin = rememberLogin;
	}

	@Override
	public void onResponse(Object result) {
		// A String reply is expected, so this listener must be paired with a request that delivers
		// raw text.
		String response = (String) result;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing success field throws JSONException and ends in the catch block's generic
			// failure message.
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				progressBar.setVisibility(View.GONE);
				// All four fields are required, and any missing one throws before the session is
				// touched.
				String agent = jsonObject.getString("agent_no");
				String agentName = jsonObject.getString("name");
				String agentTeam = jsonObject.getString("team");
				String agentMobile = jsonObject.getString("mobile");

				// verify agent no login
				if (agent.equals(agentNumber)) {
					//mark update monitor
					DataManager.markUpdateOneMonitor(dataManager, "update one");
					// save to prefs if remember has been checked
					if(rememberLogin) {
						// The agent details are persisted only with rememberLogin; otherwise they
						// live only in the AppConstants fields below.
						DataManager.saveAgentInfo(dataManager, agent, agentName, agentTeam, agentMobile);
					}
					//set up user session data
					AppConstants.firstLogin = "no";
					AppConstants.agentNo = agent;
					AppConstants.agentName = agentName;
					AppConstants.agentMobile = agentMobile;
					AppConstants.agentTeam = agentTeam;
					// Clears any client left from an earlier session and fixes the role to Agent.
					AppConstants.clientName = null;
					AppConstants.userRole = "Agent";
					//open
					Intent intent = new Intent(dataManager.context, Navigation.class);
					dataManager.context.startActivity(intent);
				} else {
					dataManager.showMessage(dataManager.context,
							"Sorry! An Error Occured! Please check your agent number and try again.");
				}
			}else {
				progressBar.setVisibility(View.GONE);
				dataManager.showMessage(dataManager.context,"Login failed, please try again.");
			}


		} catch (JSONException e) {
			e.printStackTrace();
			progressBar.setVisibility(View.GONE);
			dataManager.showMessage(dataManager.context,"Login failed, please try again.");
		}
	}
}
