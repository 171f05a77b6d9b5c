package com.caltedex.wansha.activity.space;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.util.Logger;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessageListener implements ClientSessionChannel.MessageListener
{
	final PrivateMessageChatActivity	chatActivity;

	ChatMessageListener(PrivateMessageChatActivity activity)
	{
		chatActivity = activity;
	}

	ChatMessageListener(PrivateMessageChatActivity activity, byte b)
	{
		this(activity);
	}

	@Override
	public final void onMessage(org.cometd.bayeux.client.ClientSessionChannel clientsessionchannel, Message message)
	{
		// The payload is read from message.getJSON() and the channel from getId().
		Logger.logInfo("PrivateMessageChatActivity", "receive a message " + clientsessionchannel.getId() + "   " + message.getJSON());
		String s = message.getJSON();
		try
		{
			JSONObject jsonobject = new JSONObject(s);
			JSONObject data = jsonobject.optJSONObject("data");
			// These optString results are not used; only tid decides whether to act.
			data.optString("type");
			data.optString("op");
			String tid = data.optString("tid");
			data.optString("_time_");
			data.optString("from_uid");
			// Only a push for the open conversation triggers a fetch; others are ignored.
			if (tid.equals(chatActivity.topicId))
			{
				if (chatActivity.messages.size() > 0)
				{
					// Asks for letters newer than the id of the last loaded message, which is why
					// the list is read at size - 1. An empty list sends "0" as the starting point.
					WanshaApi.newLetter(chatActivity, chatActivity.topicId, ((NoticeItem) chatActivity.messages.get(chatActivity.messages.size() - 1)).id);
				}
				else
				{
					WanshaApi.newLetter(chatActivity, chatActivity.topicId, "0");
				}
			}
		}
		catch (JSONException e)
		{
			// A malformed payload is logged and dropped without reaching the UI. A missing "data"
			// object is not caught here.
			e.printStackTrace();
		}
	}
}
