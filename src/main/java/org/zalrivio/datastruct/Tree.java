package org.zalrivio.datastruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.zalrivio.util.CompareUtil;

/**
 * Tree data structure. Not immutable.
 * 
 * @param <T>
 *            data type
 */
public class Tree<T> implements Serializable {
	
	/**
	 * Children are kept in insertion order, and that order drives every traversal.
	 */
	private ArrayList<Tree<T>> children;
	private Tree<T> parent;
	private T data;
	
	/**
	 * Create a root node, with no parent, holding the given data.
	 */
	public Tree(T data) {
		this(null, data);
	}
	
	private Tree(Tree<T> parent, T data) {
		this.parent = parent;
		this.data = data;
		this.children = new ArrayList<Tree<T>>();
	}
	
	public List<Tree<T>> getChildren() {
		// Read-only view that still reflects later addChild and removeChild calls.
		return Collections.unmodifiableList(children);
	}
	
	public Tree<T> getParent() {
		return parent;
	}
	
	public void setParent(Tree<T> parent) {
		// Only sets the pointer. The parent's children list is not updated.
		this.parent = parent;
	}
	
	public T getData() {
		return data;
	}
	
	public void setData(T data) {
		this.data = data;
	}
	
	public void addChild(Tree<T> child) {
		// The child is not removed from a previous parent's list. Detach it with removeChild first
		// so it appears under one parent only.
		children.add(child);
		child.parent = this;
	}
	
	public void addChild(T data) {
		this.addChild(new Tree<T>(this, data));
	}
	
	public void insertChild(int index, Tree<T> child) {
		// The index must be in 0..getChildCount(), or ArrayList throws IndexOutOfBoundsException.
		children.add(index, child);
		child.parent = this;
	}
	
	public void insertChild(int index, T data) {
		this.insertChild(index, new Tree<T>(this, data));
	}
	
	/**
	 * @return {@code true} if this child was removed
	 */
	public boolean removeChild(Tree<T> child) {
		boolean res = children.remove(child);
		if(res) child.parent = null;
		return res;
	}
	
	/**
	 * @return {@code true} if a child was removed that had the given data
	 */
	public boolean removeChild(T data) {
		// Removes only the first child with equal data, null included. Returning at once keeps the
		// loop from advancing after the list has changed.
		for(Tree<T> c : children) if(CompareUtil.nullSafeEquals(c.data, data)) return removeChild(c);
		return false;
	}
	
	public int getChildCount() {
		return children.size();
	}
	
	public boolean isRoot() {
		return parent == null;
	}
	
	public boolean isLeaf() {
		return children.isEmpty();
	}
	
	/**
	 * Get the path of nodes from the root to this node, including both,
	 * traversing through parents.
	 */
	public List<Tree<T>> pathFromRoot() {
		final LinkedList<Tree<T>> res = new LinkedList<Tree<T>>();
		Tree<T> t = this;
		do {
			// Prepending puts the root first. For a grandchild the result is [root, child,
			// grandchild].
			res.add(0, t);
			t = t.getParent();
		} while(t != null);
		return res;
	}
	
	/**
	 * Iterate node data through a breadth-first search.
	 */
	public List<T> breadthFirst() {
		ArrayList<T> res = new ArrayList<T>();
		ArrayList<Tree<T>> q = new ArrayList<Tree<T>>();
		Tree<T> t;
		q.add(this);
		while(!q.isEmpty()) {
			// Used as a FIFO queue, so a node's children are read only after every node on the
			// level above.
			t = q.remove(0);
			res.add(t.data);
			q.addAll(t.children);
		}
		return res;
	}
	
	/**
	 * Iterate nodes through a breadth-first search.
	 */
	public List<Tree<T>> breadthFirstNodes() {
		final ArrayList<Tree<T>> res = new ArrayList<Tree<T>>();
		final ArrayList<Tree<T>> q = new ArrayList<Tree<T>>();
		Tree<T> t;
		q.add(this);
		while(!q.isEmpty()) {
			// Used as a FIFO queue, giving level-by-level order as in breadthFirst.
			t = q.remove(0);
			res.add(t);
			q.addAll(t.children);
		}
		return res;
	}
	
	/**
	 * Iterate node data through a depth first search.
	 */
	public List<T> depthFirst() {
		ArrayList<T> res = new ArrayList<T>();
		Stack<Tree<T>> s = new Stack<Tree<T>>();
		Tree<T> t;
		s.push(this);
		while(!s.isEmpty()) {
			t = s.pop();
			res.add(t.data);
			// Children are pushed last to first so the first child pops next. This gives
			// pre-order, left to right.
			for(int i = t.children.size() - 1; i >= 0; i--) s.push(t.children.get(i));
		}
		return res;
	}
	
	/**
	 * Iterate nodes through a depth first search.
	 */
	public List<Tree<T>> depthFirstNodes() {
		ArrayList<Tree<T>> res = new ArrayList<Tree<T>>();
		Stack<Tree<T>> s = new Stack<Tree<T>>();
		Tree<T> t;
		s.push(this);
		while(!s.isEmpty()) {
			t = s.pop();
			res.add(t);
			// Pushing in reverse, as in depthFirst, gives pre-order, left to right.
			for(int i = t.children.size() - 1; i >= 0; i--) s.push(t.children.get(i));
		}
		return res;
	}
	
}
