/*
 * Adapts a Member into an Objs row. The copy constructor copies the id and every field declared in
 * Member, and getObjects returns those values as an array in a fixed order.
 */
package com.selmetor.common;

public class MemberObjs extends Member implements Objs {

    public MemberObjs () {
	super ();
    }
    
    public MemberObjs (Member m) {
	super ();
	super.setId(m.getId());
	super.setCode(m.getCode());
	super.setFullname(m.getFullname());
	super.setAddress(m.getAddress());
	super.setRnn(m.getRnn());
	super.setIik(m.getIik());
	super.setResident(m.getResident());
	super.setEsector(m.getEsector());
	super.setBik(m.getBik());
	super.setMembertype(m.getMembertype());
	super.setChief(m.getChief());
	super.setBookkeeper(m.getBookkeeper());
    }
    
    @Override
    public Object[] getObjects() {
	// The id comes first as a boxed Integer, and the eleven Member fields follow in declaration
	// order, from code through bookkeeper.
	return new Object[] {
		new Integer(super.getId()),
		super.getCode(),
		super.getFullname(),
		super.getAddress(),
		super.getRnn(),
		super.getIik(),
		super.getResident(),
		super.getEsector(),
		super.getBik(),
		super.getMembertype(),
		super.getChief(),
		super.getBookkeeper()
	};
    }

}
