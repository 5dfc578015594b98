/*
 * Records a link between a user and a relation id under an account name, together with a conflict
 * flag and tip text. Each field is read and written through a plain accessor, and toString prints
 * all six.
 */
package com.ixredor.cps.bean.taobao;

public class TaobaoRelation {

  private Long id;
  private Long user_id;
  /**
   * Primitive long, so it reads 0 until set, unlike the boxed id and user_id, which read null.
   */
  private long relation_id;
  private String account_name;

  /**
   * Kept as an int rather than a boolean and set independently of conflict_tip, so the flag and
   * the tip are updated separately.
   */
  private int is_conflict;
  private String conflict_tip;

  public String getConflict_tip() {
    return conflict_tip;
  }

  public void setConflict_tip(String conflict_tip) {
    this.conflict_tip = conflict_tip;
  }

  public String getAccount_name() {
    return account_name;
  }

  public void setAccount_name(String account_name) {
    this.account_name = account_name;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getUser_id() {
    return user_id;
  }

  public void setUser_id(Long user_id) {
    this.user_id = user_id;
  }

  public long getRelation_id() {
    return relation_id;
  }

  public void setRelation_id(long relation_id) {
    this.relation_id = relation_id;
  }

  public int getIs_conflict() {
    return is_conflict;
  }

  public void setIs_conflict(int is_conflict) {
    this.is_conflict = is_conflict;
  }

  @Override
  public String toString() {
    return "TaobaoRelation{" +
      "id=" + id +
      ", user_id=" + user_id +
      ", relation_id=" + relation_id +
      ", account_name='" + account_name + '\'' +
      ", is_conflict=" + is_conflict +
      ", conflict_tip='" + conflict_tip + '\'' +
      '}';
  }
}
