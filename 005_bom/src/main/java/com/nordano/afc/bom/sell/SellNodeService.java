package com.nordano.afc.bom.sell;

import com.nordano.afc.bom.Globals;
import com.nordano.afc.bom.sell.data.SellTreeLayoutInfo;
import com.nordano.afc.bom.sell.data.SellTreeNodeData;
import com.nordano.afc.bom.sell.data.TicketInfoData;
import com.nordano.afc.bom.sell.tree.CommandNode;
import com.nordano.afc.bom.sell.tree.ICommandNode;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sell tree from the settings (bom-context.xml): one root node carrying the layout, its tickets
 * (name to price, deposit, type and pay types), each with the quantities 1 to 4. A node's id is its
 * position among its siblings, from 1, which is how the typed transaction code picks it.
 */
public class SellNodeService implements ISellNodeService {

	/**
	 * Order matters: the tree ids and getTicketFamilyByTreeId both count positions in this map's
	 * order. setTickets replaces the map with the one it is given.
	 */
	private Map<String, TicketInfoData> tickets = new LinkedHashMap<String, TicketInfoData>();

	public List<ICommandNode> getNodeList() {
		// One column a level and no width for the two unused ones, so that a button holds a name padded to 40 characters (CommandNode).
		SellTreeLayoutInfo layout = new SellTreeLayoutInfo();
		layout.setNumColum(new int[] { 1, 1, 1, 1, 1 });
		layout.setTitalName(new String[] { "售票", "票种", "数量", "", "" });
		layout.setProportion(new int[] { 1, 1, 1, 0, 0 });
		layout.setButtonCount(5);
		layout.setComposites(new EnhanceComposite[5]);
		// The root's id is 1, and ticket ids start again at 1 under it.
		CommandNode root = node(1, "单程票", new SellTreeNodeData(Globals.SELL_TREE_LAYOUT_GROUP, layout, false));
		int position = 0;
		for (Map.Entry<String, TicketInfoData> ticket : tickets.entrySet()) {
			CommandNode node = node(++position, ticket.getKey(),
					new SellTreeNodeData(Globals.SELL_INFO_GROUP, ticket.getValue(), false));
			// Every ticket gets the same four quantity children, e.g. "3张" has id 3 and data 3.
			for (int quantity = 1; quantity <= 4; quantity++) {
				node.insert(node(quantity, quantity + "张",
						new SellTreeNodeData(Globals.TICKET_NUMBER_GROUP, quantity, false)));
			}
			root.insert(node);
		}
		List<ICommandNode> nodes = new ArrayList<ICommandNode>();
		nodes.add(root);
		return nodes;
	}

	private static CommandNode node(int id, String name, SellTreeNodeData data) {
		CommandNode node = new CommandNode();
		node.setId(String.valueOf(id));
		node.setName(name);
		node.setData(data);
		return node;
	}

	/** The family of a ticket is its type: the tree's ids are positions, not families. */
	public Short getTicketFamilyByTreeId(int id) {
		int position = 0;
		for (TicketInfoData ticket : tickets.values()) {
			if (++position == id) {
				return (short) ticket.getTicketType();
			}
		}
		// Returns null for an id of 0 or less, or one past the last ticket.
		return null;
	}

	public void setTickets(Map<String, TicketInfoData> tickets) {
		this.tickets = tickets;
	}
}
