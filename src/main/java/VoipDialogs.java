/*
 * Builds the voice-call prompt windows and keeps the current one of each kind in a static field.
 * Each Show method stacks its text as JLabels in a vertical BoxLayout panel with a 20/30/30/30
 * empty border. It wraps that panel in a MessageBoxEx titled "Voice Call". Prompts that ask a
 * question pass a DBM naming a VoipService handler to receive the user's choice, while plain
 * notices pass null. closeAllDialogs disposes the stored prompts, and the call-ended notice
 * removes itself through a one-shot Swing timer.
 */
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

class VoipDialogs
{
	/**
	 * Each field holds the latest dialog of its kind, or null once this class has disposed it, so
	 * a null test tells whether one is still tracked.
	 */
	public static MessageBoxEx voipEndDialog = null;
	public static MessageBoxEx askJoinVoipDialog = null;
	public static MessageBoxEx	voipNoAudioCapabilityDialog = null;
	public static MessageBoxEx voipUnavailableDialog = null;
	public static MessageBoxEx voipOtherUnavailableDialog = null;
	public static MessageBoxEx voipTransferSessionDialog = null;
	
	/**
	 * All members are static, so an instance carries no state of its own.
	 */
	public VoipDialogs()
	{
	}
	
	/**
	 * Each stored prompt is disposed and its field reset to null so later checks see nothing open;
	 * voipEndDialog is not touched here and is left to the timer set up in ShowVoiceCallEndedDlg.
	 */
	public static void closeAllDialogs()
	{
		//if asking to join voip dialog is active
		if(null != askJoinVoipDialog){
			askJoinVoipDialog.dispose();
			askJoinVoipDialog = null;
		}
		
		//if no voip capacity dialog is active
		if(null != voipNoAudioCapabilityDialog){
			voipNoAudioCapabilityDialog.dispose();
			voipNoAudioCapabilityDialog = null;
		}
		
		//if voip unavailable dialog is active
		if(null != voipUnavailableDialog){
			voipUnavailableDialog.dispose();
			voipUnavailableDialog = null;
		}
		
		//if the other voip unavailable is active
		if(null != voipOtherUnavailableDialog){
			voipOtherUnavailableDialog.dispose();
			voipOtherUnavailableDialog = null;
		}
		
		//if voip transfer session prompt is active
		if(null != voipTransferSessionDialog){
			voipTransferSessionDialog.dispose();
			voipTransferSessionDialog = null;
		}
	}
	
	
	/**
	 * The question is split over two labels because a JLabel does not wrap plain text; the answer
	 * is routed through the DBM to VoipService's OnJoinVoipDialogSelected.
	 */
	public static void ShowJoinVoIPDlg(String userName, Frame pParent)
	{
		String text1 = userName + " has started a voice call. Do you want to join this voice call";
		String text2 = "using your computer?";
		String text3 = "Note: Requires headset with microphone.";
		
		JLabel text1Label = new JLabel(text1);
		JLabel text2Label = new JLabel(text2);
		JLabel text3Label = new JLabel(text3);
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );


		content.add(text1Label);
		content.add(text2Label);

		// A 10-pixel vertical gap sets the headset note apart from the question above it.
		content.add(Box.createRigidArea(new Dimension(0,10)));    
		content.add(text3Label);
		
		DBM dbmCallback = new DBM("VoipService", "OnJoinVoipDialogSelected");
		// Only one join prompt is kept: an earlier one is disposed before the field is replaced,
		// so a second call start does not leave the first window behind.
		if (askJoinVoipDialog != null)
			askJoinVoipDialog.dispose();
		askJoinVoipDialog = new MessageBoxEx(pParent, 
							6,
							"Voice Call", 
							content,
							dbmCallback);
		
		// Of all the dialogs here, only the join prompt is passed to this helper.
		StringUtil.setAlwaysOnTop(askJoinVoipDialog);
	}

	
	
	public static void ShowNoAudioCapabilityDlg(Frame pParent)
	{
		String text1 = "You do not have the necessary audio capability!";
		
		JLabel text1Label = new JLabel(text1);
		
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );

		content.add(text1Label);
		
		// With a null callback, no VoipService handler is named for this notice.
		voipNoAudioCapabilityDialog = new MessageBoxEx(pParent, 
									1,
									"Voice Call", 
									content,
									null);
	}
	
	
	public static void ShowUnavailableDlg(Frame pParent)
	{
		String text1 = "You do not have the required hardware for a voice call or it is not working properly.";
		String text2 = "Please check your hardware if it is already installed.";
		
		JLabel text1Label = new JLabel(text1);
		JLabel text2Label = new JLabel(text2);
		
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );

		content.add(text1Label);
		content.add(text2Label);

		voipUnavailableDialog = new MessageBoxEx(pParent, 
									1,
									"Voice Call", 
									content,
									null);
	}
	
	
	/**
	 * name is concatenated as given, so a null name shows as the text "null"; the user's answer
	 * goes to OnEndVoipDialogSelected.
	 */
	public static void ShowOtherUnavailableDlg(Frame pParent, String name)
	{
		String text1 = name + " does not have the required hardware for a voice call.";
		String text2 = "Do you want to end the voice call?";
		
		JLabel text1Label = new JLabel(text1);
		JLabel text2Label = new JLabel(text2);
		
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );

		content.add(text1Label);
		content.add(text2Label);
	
		DBM dbmCallback = new DBM("VoipService", "OnEndVoipDialogSelected");
		voipOtherUnavailableDialog = new MessageBoxEx(pParent, 
									6,
									"Voice Call", 
									content,
									dbmCallback);
	}
	
	
	/**
	 * nodeId is stored on the DBM under "nodeId", so OnTransferSessionDialogSelected receives it
	 * together with the user's choice.
	 */
	public static void ShowTransferSessionConfirmDlg(Frame pParent, int nodeId)
	{
		String text1 = "The other representative does not have the required hardware or supported ";
		String text2 = "platform for Voice Call. So, your voice call session will end before you ";
		String text3 = "transfer the session control.";
		String text4 = "Do you want to end the voice call session now?";
		
		JLabel text1Label = new JLabel(text1);
		JLabel text2Label = new JLabel(text2);
		JLabel text3Label = new JLabel(text3);
		JLabel text4Label = new JLabel(text4);
		
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );

		content.add(text1Label);
		content.add(text2Label);
		content.add(text3Label);

		content.add(Box.createRigidArea(new Dimension(0,10))); 
		content.add(text4Label);
		
		DBM dbmCallback = new DBM("VoipService", "OnTransferSessionDialogSelected");
		dbmCallback.addParameter("nodeId", nodeId);
		voipTransferSessionDialog = new MessageBoxEx(pParent, 
									6,
									"Voice Call", 
									content,
									dbmCallback);

	}
	
	
	/**
	 * Shows a self-closing notice: a javax.swing.Timer set to 2*1000 = 2000 ms with repeats off
	 * fires once on the event thread and disposes whatever voipEndDialog holds at that moment.
	 */
	public static void ShowVoiceCallEndedDlg(Frame pParent)
	{
		String text1 = "The voice call has ended.";
		
		JLabel text1Label = new JLabel(text1);
		
		javax.swing.JPanel content = new javax.swing.JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 30));
	  
		content.setLayout( new BoxLayout(content, BoxLayout.PAGE_AXIS) );

		content.add(text1Label);
		
		voipEndDialog = new MessageBoxEx(pParent, 
									0,
									"Voice Call", 
									content,
									null);
		
		//dialog will be closed in 2 seconds
		ActionListener actionPerformer = new ActionListener() 
		{
			public void actionPerformed(ActionEvent event)
			{
				//if Voip End dialog is still open
				if(null != voipEndDialog){
					voipEndDialog.dispose();
					voipEndDialog = null;
				}
			}
		};
		Timer timer = new Timer(2*1000, actionPerformer);
		timer.setRepeats(false);
		timer.start();
	}
}
