/**
 * Per-conference state for the local user, held in public fields with no validation.
 */
class ConferenceInfo {

	/**
	 * Kept alongside the handles below so later calls can reach the GCC layer.
	 */
	public GCC_Node_Controller_SAP gcc_provider;

	/**
	 * Indicating which type of meeting the user attends.
	 */
	public int meetingType;

	/**
	 * Indicating current physical entity ID: a physical ID is returned from GCC
	 * layer, which will be used for the best decisions on Data distribution
	 * inside Interface layer.
	 */
	public int nodeId;

	/**
	 * Conference handle is to indicate the UIC object ID.
	 */
	public int confHandle;

	/**
	 * Session handle is to indicate the GCC conference ID, which is returned
	 * after GCreateConferece/GkJoinConference. It is used to send data, make
	 * UnRegister GCC call-in functions, etc.
	 */
	public int sessionHandle;

	/**
	 * Separate from sessionHandle; nothing here ties the two values together.
	 */
	public int mmpSessionHandle;

	/**
	 * Color set is used for UI layer to judge whether it supports NEW UI.
	 */
	public int colorSet;

	/**
	 * Cached user name.
	 */
	public String userName;

	/**
	 * Yes,this user is the host.
	 */
	public boolean isHost;

	/**
	 * Yes,this user is a presenter
	 */
	public boolean isPresenter;

	/**
	 * Yes,this user is a panelist
	 */
	public boolean isPanelist;

	/**
	 * Yes, this user is a assistant
	 */
	public boolean isAssistant;

	/**
	 * Yes,this user is a sservice rep
	 */
	public boolean isCSR;

	/**
	 * The name of this conference.
	 */
	public String confName;

	/**
	 * Control Roster view open, or not.
	 */
	public int rosterState;

	/**
	 * whether the session is ready to send the recorded MP4 file's path/name to
	 * MMP server
	 */
	public boolean sessionReady;

}
