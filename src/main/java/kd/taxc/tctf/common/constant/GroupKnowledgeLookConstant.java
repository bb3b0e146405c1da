/*
 * Holds the entity name of the knowledge look form as a shared constant.
 */
package kd.taxc.tctf.common.constant;

public class GroupKnowledgeLookConstant {
	public static final String ENTITYNAME = "tctf_group_knowledge_look";
}
