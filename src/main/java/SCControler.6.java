import com.daltadex.scclient.AllCSRDialog;
import com.daltadex.scclient.ApproveDialog;
import com.daltadex.scclient.Controller;
import com.daltadex.scclient.NotesPanel;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.ViewEvent;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Controller for the support-session client: turns view events into model calls, request dialogs,
 * notes handling and audio actions; also implements VoipConference for the VoIP manager built with
 * it.
 */
public class SCControler extends Controller implements ActionListener, VoipConference {


    private SCView view;

    private SCModel model;

    private SCChatDialog chat = null;

	/**
	 * Built while the field initializers run and handed this controller, so it receives an object
	 * whose constructor has not finished yet.
	 */
	private MMVoIPMgr scVoIP = new MMVoIPMgr(this);

	private JFrame frame;

	private Frame appletFrame;

    private boolean requestDSView = false;

    private boolean requestASView = false;

    private boolean requestDSControl = false;

    private boolean requestASControl = false;

    private boolean showDSView = false;

    private boolean showASView = false;

    private boolean giveDSControl = false;

    private boolean giveASControl = false;

    private boolean coBrowsingView = false;

    private boolean coBrowsingControl = false;

    private boolean isScreeSample = true;

    private AllCSRDialog allCSR = null;

    private SystemForm systemDialog = null;

    private ApproveDialog approveDlg = null;

    private ApproveDialog approveSelectCSRDlg = null;

    private boolean clientDowning;

    private NotesManager notesMgr;

    private NotesPanel notesDialog;

    private SCOptionPane transferSaveWarning;

    private PhoneManager phoneMgr;

	private ConferenceInfo scConferenceInfo = null;

	/**
	 * Check-box menu item that carries an int tag; in the audio menu the tag is a user's node ID,
	 * which the click handler posts as "nodeId".
	 */
	public static class MenuItemWithTag extends JCheckBoxMenuItem
	{
		public MenuItemWithTag(final SCControler parent, final String label, final boolean on, final int iTag)
		{
			super(label, on);
			this.parent = parent;
			tag = iTag;
		}

		public int getTag()
		{
			return tag;
		}

		private int tag;
		private final SCControler parent;
	}

	/**
	 * Dispatches on the event's first argument with exact, case-sensitive string matches, so the
	 * command strings here must stay identical to what the view sends, including their spellings
	 * ("BrwsingControl", "OneClicApprove", "upate Audio button menu"). An unmatched command does
	 * nothing, and a null first argument throws.
	 */
	public void viewEvent(ViewEvent event) {
		String arg1 = event.getArg1();
		dumpMess("reviece the event from view in the sc controller OK!!!!="
					+ arg1);
		if (arg1.equals("Chat")) {  // chat with custom
			if(chat!=null)
            chat.show();
		}
		else if (arg1.equals("EndSession")) {     // enter endsession
			endSession();
		}
        else if (arg1.equals("GiveASControl")) {     // entering GIVE_ASCONTROL
            // Each permission branch below follows the same order: check the customer, close any
            // decline message, set its own request flag, then send the request with its code. The
            // flag is set before processRequest so the request step can see which kind is pending.
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                giveASControl = true;
                processRequest(1080);
            }
        }
 
        else if (arg1.equals("GiveDeskControl")) {     // enter GIVE_DESKTOPCONTROL
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                giveDSControl = true;
                processRequest(1011);
            }
        }

        else if (arg1.equals("ShowASView")) {      // enter SHOW_ASVIEW
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                showASView = true;
                processRequest(1070);
            }
        }

        else if (arg1.equals("ShowDeskView")) {
            if(checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                showDSView = true;
                processRequest(1012);
            }
        }

        else if (arg1.equals("ReqASControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestASControl = true;
                processRequest(1060);
            }
        }

        else if (arg1.equals("ReqDeskControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestDSControl = true;
                processRequest(1015);
            }
        }

        else if (arg1.equals("ReqASView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestASView = true;
                processRequest(1019);
            }
        }
        else if (arg1.equals("ReqDeskView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestDSView = true;
                processRequest(1016);
            }
        }
        
        else if (arg1.equals("BrowsingView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                coBrowsingView = true;
                processRequest(1081);
            }
        }
        
        else if (arg1.equals("BrwsingControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                coBrowsingControl = true;
                processRequest(1082);
            }
        }
        else if (arg1.equals("ExitChat")) {    // entering EXITCHAT
            exitChat();
        }
        else if (arg1.equals("ShowTransferSession"))
        {
            int id = model.getAssisUserNodeID();
            SCUserInfo user = model.getUserInfo(id);
            // A customer whose client is going down and who is on webchat gets a status message in
            // place of the transfer dialog.
            if(clientDowning && user.getUserIsWebchat()) {
                String msg = StringUtil.getKeyString("dialog.customerstatus");
                new ShowMessageThread(this,1131,msg).start();
                return;
            }

            showSessionTransfer();
        }
	   else if (arg1.equals("MoreCSRs")){    // entering MOREUSERS
            if (allCSR == null) {
              if (model.getParams().getStartModel() == 1)
                   allCSR = new AllCSRDialog (frame);
              else
                   allCSR = new AllCSRDialog (appletFrame);
	    }
            allCSR.show(model.getAllCSRs());
        }
        else if (arg1.equals("TransferSession")) {    // entering TRANSFERSESSION
             // The second argument must be an Integer here; anything else throws
             // ClassCastException.
             int  sessionID = ((Integer)event.getArg2()).intValue();
            // The save prompt only appears when notes are enabled, a notes manager exists and
            // there are unsaved notes; in every other case the transfer goes ahead at once.
            if(model.getParams().getEnableNotes() && notesMgr!=null && notesMgr.getSaveFlag())
            {
                // The target session is stored before the prompt is shown and set back to -1 when
                // the prompt is cancelled or the user saves, so it only stays set when the user
                // answers No.
                model.setTransferSessionID(sessionID);
                transferSaveWarning = new SCOptionPane();
                 int save = transferSaveWarning.showWarningSaveNotesMessage(view.getMainComponent(),
                                                                            StringUtil.getKeyString("dialog.transfer.message"),
                                                                             StringUtil.getKeyString("dialog.transfer.title"),
                                                                             JOptionPane.YES_NO_CANCEL_OPTION, -1, null, null, null);
                // -1 also counts as a cancel, covering a prompt that was closed without choosing a
                // button.
                if(save==JOptionPane.CANCEL_OPTION||save==-1)
                {
                  model.setTransferSessionID(-1);
                  return;
                }

                if(save==JOptionPane.YES_OPTION)
                {
                    String text = "";
                    // Takes the text from the notes panel while the notes dialog exists, and
                    // otherwise from the end-session notes.
                    if(notesDialog!=null)
                       text =notesMgr.getNotePanelText();
                    else
                       text = notesMgr.getEndSessionNotesText();

                    saveNotesTextToDB(text);
                    notesMgr.setSaveFlag(false);
                    model.setTransferSessionID(-1);
                }

		// With a live conference session (non-zero handle) the sound card is checked first;
		// otherwise the transfer runs directly.
		if((scConferenceInfo != null) && (scConferenceInfo.sessionHandle != 0))
		    SendPDUCheckSoundcardRequest(sessionID);
		else transferSessionTo(sessionID);		
                transferSaveWarning = null;
            }
            else
           {
	     if((scConferenceInfo != null) && (scConferenceInfo.sessionHandle != 0))
		SendPDUCheckSoundcardRequest(sessionID);
	     else transferSessionTo(sessionID);

           }

        }
        else if (arg1.equals("SelectCustomer")){ // enter select customer
            if (model.isHost()) {
                int id = model.getAssisUserNodeID();
                SCUserInfo user = model.getUserInfo(id);
                // Same guard as for transfer, and the assist selection in the view is reset as
                // well.
                if(clientDowning && user.getUserIsWebchat()) {
                    String msg = StringUtil.getKeyString("dialog.customerstatus");
                    new ShowMessageThread(this,1131,msg).start();
                    view.resetAssist();
                    return;
                }

                changeAssistCustomer(((Integer)event.getArg2()).intValue());
            }
        }

       else if (arg1.equals("TransferFile")) {
            if (checkCustomer(event.getArg1())){
              // Bit 0x2 of the extended settings turns auto-approval off. For example, settings
              // 0x40002 give autoApprove false, while 0x40000 gives true.
              boolean autoApprove = ((model.getParams().getSettingEx() & 2) == 0);
              dumpMess("command tran file outbouns ==="+(autoApprove)+
                      ":not entryform == "+((model.getParams().getSettingEx() & 0x40000) == 0));
                int customerid = model.getAssisUserNodeID();
                SCUserInfo assistUser = model.getUserInfo( customerid );
                boolean isWebchat = assistUser.getUserIsWebchat();
                boolean needReq = false;
                boolean hasWebchatSession = model.getHasWebchatByClient(assistUser.getUserID(), assistUser.getNodeID());
                // A webchat customer who has no webchat session still has to approve the file
                // transfer.
                if(isWebchat && !hasWebchatSession)
                    needReq = true;
              // if the customer is on webchat but no webchat session started, a request is still needed

              if (autoApprove || !needReq) {
                  view.setFSButton(false);
                  createFSSession();
              } else { // pop up reject dialog

                  closeDeclineMessage();
                  processRequest(1100);
              }
            }
        }

        else if (arg1.equals("SendEmail"))    // enter SENDEMAIL
        {
            // Unix uses the "_new" target and other systems "_blank".
            if(MySystem.IsUnixOS())
    	            showURL(model.getParams().getMailHelpURL(),"_new");
            else
    	            showURL(model.getParams().getMailHelpURL(),"_blank");
        }
        else if (arg1.equals("ShowURL")){     // enter SHOWURL
            openURL( (String)event.getArg2());
        }

        else if (arg1.equals("OptionOK"))    // option dialog confirmed
        {
            // A Boolean is expected; it sets the screen-sample display mode and is sent at once.
            isScreeSample = ((Boolean)event.getArg2()).booleanValue();
            sendDisplayMode(isScreeSample);
        }

        else if (arg1.equals("SystemInfo"))    // enter SYSTEMINFO
        {
            if (model.isHost()) {
                // A system dialog that is already visible is brought to the front and no second
                // request is sent.
                if(systemDialog!=null && systemDialog.isVisible()) {
                    systemDialog.toFront();
                    return;
                   }
                if (checkCustomer(event.getArg1())) {
                    closeDeclineMessage();
                    processRequest(1121);
                }
            }
        }

        else if (arg1.equals("RefreshSysInfo"))    // refresh system info
        {
            if (model.isHost()) {
                int id = ((Integer)event.getArg2()).intValue();
                model.refreshSystemInfo(id);

            }
        }
        else if (arg1.equals("CancelWaiting")){    //, process if viewer click "canceling waiting"
            if(event.getArg2()!=null)
            {
              int type = ((Integer)event.getArg2()).intValue();
              showRejectDlg(StringUtil.getKeyString("reject.dialog.label2"));
            }
    	    else {
    	      showURL(model.getParams().getHomeURL());
	    }
        } else if(arg1.equals("OneClicApprove")) {
            // Relies on approveDlg and approveSelectCSRDlg being set before these events come in;
            // this code does not check them for null.
            int flag = approveDlg.getApproveFlag();
            int nodeID = approveDlg.getNodeid();
            int approve = ((Integer)event.getArg2()).intValue();

            dumpMess("COMMAND_ONECLICK_APPROVE flag:"+flag+"approve:"+approve);
          // The approve flag is not updated when the answer is 3.
          if((flag!=model.getAppoveFlag())&&approve!=3)
            model.setAppoveFlag(flag);

            // Answers 2 and 3 mark the node as rejected before the answer is sent; answers 1 and 5
            // make the assisted customer the primary chat target on the host.
            if(approve==2||approve==3) // Do Not appve
            {
                model.setUserReject(nodeID,true);
            }
            model.sendOneClickApprove( nodeID, approve );
            if(model.isHost()&&(approve ==1||approve==5)&&chat!=null)
            {
                chat.setPrimayCustomerToChat(getPrimaryWebchatId(model.getAssisUserNodeID()));
            }
       }
       else if(arg1.equals("SelectCSRApprove")) {
         int nodeID = approveSelectCSRDlg.getNodeid();
         int approve = ((Integer)event.getArg2()).intValue();

         dumpMess("------COMMAND_SELCSR_APPROVE------approve-----"+approve);

         // In the CSR-select dialog, answers 6 and 7 are the rejections.
         if(approve==6||approve==7) // Do Not appve
         {
           model.setUserReject(nodeID,true);
         }

         model.sendOneClickApprove( nodeID, approve );
         if(model.isHost()&&(approve==1||approve==5)&&chat!=null)
         {
           chat.setPrimayCustomerToChat(getPrimaryWebchatId(model.getAssisUserNodeID()));
         }



       }

        //------------------------------call for action when csr  recored session--------------
        else if(arg1.equals("RecordSession"))
        {
            if (model.isHost() ){

                 if (checkCustomer(event.getArg1())) {
                     closeDeclineMessage();
                     // The site recording limit is checked before the per-user limit, and
                     // recording is only requested when neither has been exceeded.
                     if(model.getParams().getNBRExceedForSite())
                        processNBRWarnDialog(1132);
                     else if(model.getParams().getNBRExceedForUser())
                        processNBRWarnDialog(1133);
                     else
                        processRequest(1123);
                 }

            }
        }
        else if(arg1.equals("StopRecording"))
        {
            if (model.isHost())
                closeNBR();
        }
        else if(arg1.equals("NBRPaused"))
        {
          if (model.isHost())
              model.changeMRINbrStatus(((Boolean)event.getArg2()).booleanValue());
        }
        else if(arg1.equals("StopRecordingDialog"))
        {
            closeNBR();
        }
       else if(arg1.equals("Notes"))
       {
            showNotesPanel();
       }
       else if(arg1.equals("SaveFlag"))
       {
        if(event.getArg2()!=null)
        {
           Boolean save = (Boolean)event.getArg2();
           notesMgr.setSaveFlag(save.booleanValue());
           notesMgr.setSaveButton(save.booleanValue());
        }
       }
     else if(arg1.equals("SaveNotes"))
     {
        if(event.getArg2()!=null)
        {
         String text = event.getArg2().toString();
         notesMgr.setSaveButton(false);
         saveNotesTextToDB(text);
        }
     }
    else if(arg1.equals("UpdateNotes")||arg1.equals("UpdateToNoteDialog"))
    {
        if(event.getArg2()!=null)
        {
         String text = event.getArg2().toString();
         notesMgr.updateNotesText(arg1, text);
        }

    }
    else if (arg1.equals("EndSessionWithNotes"))
       {
          // Throws if the event carries no second argument, because it is not checked for null
          // like the other notes events.
          String text = event.getArg2().toString();
          saveNotesTextToDB(text);
          endSessionWithNotes();
       }
      else if (arg1.equals("upate Audio button menu")) {  // Check if we need to update phone call menu items.
            boolean cfgEnablePhoneCall = model.getParams().getEablePhoneCall();
            boolean bPhoneCallJoined = phoneMgr.getIsJoin();
            boolean bPhoneReady = phoneMgr.isTelephonyReady();

  	        view.updatePhoneMenu(cfgEnablePhoneCall, bPhoneReady, bPhoneCallJoined);

            ConferenceInfo VoipConfInfo = GetConferenceInfo();
            // The audio menu is only updated when there is a node, and either this side is the
            // host or a sharing session handle exists. The phone menu above is updated before
            // these checks, so it refreshes in every case.
            if (VoipConfInfo.nodeId == 0) {
                return;
            }
            if (VoipConfInfo.isHost == false && VoipConfInfo.sessionHandle == 0) {
                return;
            }

            SCUserInfo VoipUser = getUserInfo(VoipConfInfo.nodeId);
            if (VoipUser == null) {
                dumpMess("Got null user info for node id:" + VoipConfInfo.nodeId);
                return;
            }

            // a joined audio clears the pending join state
            boolean bAudioJoined = MMVoIPMgr.isAudioRunning(VoipUser.getVoipStatus());
            boolean bVoipEnabled = model.getParams().getEnableVoip();
            // A running audio clears the pending-join state before it is read, so the menu never
            // shows joined and pending together.
            if (bAudioJoined)
                scVoIP.setVoiceJoinPending(false);
            boolean bAudioPending = scVoIP.getVoiceJoinPending();
            if (bAudioPending == true) {
                dumpMess("Join audio pending...");
            }
            view.updateVoiceMenu(bVoipEnabled,bAudioJoined,bAudioPending);

            // Only a host that has joined audio gets the pass-microphone list, and its own node is
            // skipped. Each entry is checked when that user already holds a microphone.
            if (VoipConfInfo.isHost && bAudioJoined) {
                Font voipUserListFont = new Font("Tahoma", Font.PLAIN, 12);
                Vector voipUserList = scVoIP.getVoipUserList();
                int myNodeId = scVoIP.getMyNodeId();

                for (int i = 0; i < voipUserList.size(); i++) {
                    SCUserInfo user = (SCUserInfo) voipUserList.get(i);
                    if (user.getNodeID() == myNodeId)
                        continue;

                    boolean bAddMicroPhone = MMVoIPMgr.hasMicrophone(user.getVoipStatus()) == true? true : false;
                    // Pass Microphone
                    MenuItemWithTag passMicrophone = new MenuItemWithTag(SCControler.this,
                                                             user.getUserName(), bAddMicroPhone,
                                                             user.getNodeID());
                    passMicrophone.setFont(voipUserListFont);

                    passMicrophone.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            final Object src = e.getSource();

                            if (src instanceof MenuItemWithTag) {
                                DBM msg = new DBM("VoipService", "OnPassMicrophoneMenuSelected");
                                DB.currentDB().postMessage(msg.addParameter("nodeId", ((MenuItemWithTag) src).getTag()));
                            }
                        }
                    });

                    view.addVoipPassMic(passMicrophone);
                }

            } // Update voiplist
        } else if (arg1.equals("join Phone Call")) {
            dumpMess("test command join phone call by click ");
			// Does nothing while a telephony session is still being created, so a second one is
			// not started.
			if (model.getCreatingTeleSession() == true) {
				//no session ,but creating session ,then do nothing
				dumpMess("command join phone call by click when telesesison creating then return");
				return;
			}

			// With no session handle, and phone calls enabled but not yet joined, a session is
			// created and the dialog is not shown; in the other cases the dialog opens.
			if (phoneMgr.getSessionHandle() == 0) {
				dumpMess("command join phone call by click will create telephony session again because sessinHandle not exist");
				if (model.getParams().getEablePhoneCall() == true
						&& model.getTeleSessionJoin() == false) {
					model.createTelephonySession();
					return;
				}
			}

            // Start model 1 parents dialogs on the application frame; any other value uses the
            // applet frame.
            if (model.getParams().getStartModel() == 1)
			    phoneMgr.showPhoneCallDialog(frame);
            else
		        phoneMgr.showPhoneCallDialog(appletFrame);
		} else if (arg1.equals("leave Phone Call")) {
            SCUserInfo myUser = null;
            // Falls back to attendee 0 when this user's info is missing.
            int attendTeleID = 0;
            // leave the phone call
			if (phoneMgr != null) {
				myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				boolean falg = phoneMgr.leaveTelephony(attendTeleID);

				// The phone menu and mute text are only refreshed when leaving succeeds.
				if (falg) {
                    boolean cfgEnablePhoneCall = model.getParams().getEablePhoneCall();
                    boolean bPhoneCallJoined = phoneMgr.getIsJoin();
                    boolean bPhoneReady = phoneMgr.isTelephonyReady();
                    view.updatePhoneMenu(cfgEnablePhoneCall, bPhoneReady, bPhoneCallJoined);
                    view.setMuteText(false);
                }
            }

			dumpMess("test command leave phone call by click ");
		} else if (arg1.equals("phone Call Mute")) {
			dumpMess("test command  phone call mute by click ");
			if (phoneMgr != null) {
				int attendTeleID =0;

				SCUserInfo myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				// Passes false to mute and true to unmute: the flag is the speak privilege, not
				// the mute state.
				boolean booleanMute = false;

				boolean mute = phoneMgr.changeUserSpeakPrivilege(attendTeleID,
						booleanMute);
				dumpMess("mute attendTeleID ==" + attendTeleID + ":mute sucessful ==" + mute);
				if (mute) {
					view.changeTelephonyIcon(attendTeleID);
					view.setMuteText(true);
				}
			}

		} else if (arg1.equals("phone Call UnMute")) {
			dumpMess("test command  phone call UnMute by click ");
			if (phoneMgr != null) {
				int attendTeleID = 0;

				SCUserInfo myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				boolean booleanMute = true;

				boolean mute = phoneMgr.changeUserSpeakPrivilege(attendTeleID,
						booleanMute);
				dumpMess("unMute attendTeleID ==" + attendTeleID + "unMute sucessful ==" + mute);
				if (mute == true) {
					view.changeTelephonyIcon(attendTeleID);
					view.setMuteText(false);
				}
			}

		} else if (arg1.equals("invite Others")) {
            //invite other  into this session
            if (phoneMgr != null) {
                if (model.getParams().getStartModel() == 1)
        		    phoneMgr.showInviteDialog(frame);
                else
	            	phoneMgr.showInviteDialog(appletFrame);
            }
		} else if (arg1.equals("click here show call in dailog")) {
//			show call-in dialog
            if (phoneMgr != null) {
                if (model.getParams().getStartModel() == 1)
        		    phoneMgr.showCallInDialog(frame);
                else
                    phoneMgr.showCallInDialog(appletFrame);
            }
        } else if (arg1.equals("update Audio button csr"))
	  {  // update the CSR voice call button status
            boolean cfgEnablePhoneCall = model.getParams().getEablePhoneCall();
            boolean cfgEnableVoip = model.getParams().getEnableVoip();
            // With neither phone nor VoIP enabled, the CSR voice button is disabled and nothing
            // else happens.
            if (!cfgEnablePhoneCall && !cfgEnableVoip) {
		        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", false));
                return;
            }
                          
            boolean bPhoneReady = phoneMgr.isTelephonyReady();

            ConferenceInfo VoipConfInfo = GetConferenceInfo();
            // These checks only log and do not return, so the enabled state is still computed and
            // posted when there is no node or session.
            if (VoipConfInfo.nodeId == 0) {
            }
            if (VoipConfInfo.isHost == false && VoipConfInfo.sessionHandle == 0) {
            }

            SCUserInfo VoipUser = getUserInfo(VoipConfInfo.nodeId);
            if (VoipUser == null) {
                dumpMess("Got null user info for node id:" + VoipConfInfo.nodeId);
            }

            // A missing user counts as not joined, which avoids a null dereference.
            boolean bAudioJoined = VoipUser != null && MMVoIPMgr.isAudioRunning(VoipUser.getVoipStatus());
            boolean bSharingSession = false;

            if (VoipConfInfo.sessionHandle != 0)
                bSharingSession = true;
            dumpMess("UpdateVoipButtonStatusCSR,bAudioJoined=" + bAudioJoined + ",phoneReady =" +  bPhoneReady+
                    ",isHost=" + VoipConfInfo.isHost + ",sessionReady=" + VoipConfInfo.sessionReady);

		// The button is enabled when the conference is ready and there is either a sharing session
		// or this side is the host, or when telephony is ready.
		DB.currentDB().postMessage(
						new DBM("UIVoiceCallButtonCSR", "setEnabled")
								.addParameter(
										"enabled",
										(VoipConfInfo.sessionReady && (bSharingSession || VoipConfInfo.isHost))
										|| bPhoneReady));
        }

        else if (arg1.equals("leave Voice Call")) {
            scVoIP.LeaveAudio(false);
        } else if (arg1.equals("stop Voice Call")) {
            scVoIP.EndAudioByHost();
        } else if (arg1.equals("join Voice Call")) {
            scVoIP.JoinAudio(false);
        }

        else if (arg1.equals("start Voice Call")) {
	    // When a request is needed, the sound card is checked and request 18 is sent even if the
	    // no-audio dialog was shown; otherwise audio is joined directly.
	    if(isNeedSendReques() == true) {
	    	if(scVoIP.QuerySoundCardStatus() == false) {
			scVoIP.ShowNoAudioCapabilityDlg();
	    	}            
	    	sendRequest(18);
        }
	    else scVoIP.JoinAudio();
        }

        else if (arg1.equals("show VoIP Volume")) {
            scVoIP.MMShowVolumePanel(true);
        } else if (arg1.equals("sendsysInfomessage")){    // add for refresh
            // The system info string is only sent while a system dialog exists.
            if(systemDialog!=null)
                {
                   sendSysInfoStr();
                }

        }
        else if (arg1.equals("LimitExceededDlgOK")) {
    	  // The session ends before the browser goes to the home page.
    	  model.endSCSession();
    	  showURL(model.getParams().getHomeURL());
    	}


    }

}
