/*
 * Ordered list of sort clauses, each a property name with a direction, built fluently as new
 * OrderBy("a", Asc).and("b", Desc). Earlier clauses take priority when OrderByComparator turns the
 * list into a comparator.
 */
package com.garbelia.fae.util.orderby;

import java.util.ArrayList;
import java.util.List;

public class OrderBy {
	public enum Direction {
		Asc, Desc
	};

	/**
	 * Non-static inner class, so clauses are created through an OrderBy instance, as the
	 * constructor and and() do.
	 */
	public class OrderClause {
		String name;
		Direction direction;

		public OrderClause(String _name, Direction _direction) {
			name = _name;
			direction = _direction;
		}

		public String getName() {
			return name;
		}

		public Direction getDirection() {
			return direction;
		}
	}

	public List<OrderClause> orderClauses;
	
	public OrderBy(){
		this.orderClauses = new ArrayList<OrderClause>();
	}
	
	public OrderBy(String _name, Direction _direction) {
		this();
		orderClauses.add(new OrderClause(_name, _direction));
	}

	public OrderBy and(String _name, Direction _direction) {
		orderClauses.add(new OrderClause(_name, _direction));
		return this;
	}

	public List<OrderClause> getOrderClauses() {
		return orderClauses;
	}

}
