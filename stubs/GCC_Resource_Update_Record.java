/*
 * Stand-in for the conferencing stack's parameter update record: an action and a resource.
 */
public class GCC_Resource_Update_Record implements java.io.Serializable {
    public short action;
    public GCC_Resource rsc;
}
