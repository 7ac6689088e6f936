/*
 * Keeps one linear row's terms as (variable id, coefficient) pairs in three parallel arrays,
 * linked into a singly linked list through nextIndices and kept in ascending id order. add sets a
 * coefficient, updateValue adds to one and drops the term when the sum falls within epsilon of
 * zero, and remove unlinks a term and marks its slot free. Each insert or delete also updates the
 * variable's usageInRowCount and its membership in the owning row. Freed slots are reused before
 * the arrays double in size. Positional readers (getVariable, getValueAt) walk the list from head,
 * so each lookup costs time proportional to the index.
 */
package solver;

import java.util.Arrays;

public class SolverRowImpl implements LinearRow.Variables {
  public int size = 0;
  public int capacity = 8;
  /**
   * Cleared by remove when the removed variable is this one, so it never points at a term that has
   * left the row.
   */
  public SolverVariable candidate = null;
  /**
   * Slot i holds a variable id, its coefficient in values[i] and the next slot in nextIndices[i];
   * -1 in nextIndices ends the list, and -1 in ids marks a slot freed by remove.
   */
  public int[] ids = new int[8];
  public int[] nextIndices = new int[8];
  public float[] values = new float[8];

  /**
   * head is -1 when the row is empty; while full is false, tail is the highest slot used so far,
   * and once full it points at the most recently freed slot.
   */
  public int head = -1, tail = -1;
  public boolean full = false;

  /**
   * Shared by every instance: updateValue ignores increments and sums whose magnitude is below
   * this.
   */
  public static float epsilon = 0.001f;

  public final LinearRow row;

  public final VariableStore cache;

  public SolverRowImpl(LinearRow linearRow, VariableStore variableStore) {
    this.row = linearRow;
    this.cache = variableStore;
  }

  @Override
  public final void add(SolverVariable v, float value) {
    // A zero coefficient means the term should not exist, so it is removed and also detached from
    // the variable's row list.
    if (value == 0) {
      remove(v, true);
      return;
    }
    // An empty row always starts its list at slot 0.
    if (head == -1) {
      head = 0;
      values[head] = value;
      ids[head] = v.id;
      nextIndices[head] = -1;
      v.usageInRowCount++;
      v.addToRow(row);
      size++;
      if (!full) {
        tail++;
        if (tail >= ids.length) {
          full = true;
          tail = ids.length - 1;
        }
      }
      return;
    }
    int current = head, previous = -1;
    // Because the list is ascending by id, previous ends as the last node with a smaller id, so
    // linking the new node after it keeps the order.
    for (int i = 0; current != -1 && i < size; i++) {
      if (ids[current] == v.id) {
        values[current] = value;
        // found, return.
        return;
      }
      if (ids[current] < v.id) {
        previous = current;
      }
      current = nextIndices[current];
    }
    // Slot choice: the slot after tail, or a freed tail once full, then the first slot marked -1,
    // and only then growth.
    int newIndex = tail + 1;
    if (full) {
      if (ids[tail] != -1) {
        newIndex = ids.length;
      } else {
        newIndex = tail;
      }
    }
    if (newIndex >= ids.length && size < ids.length) {
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == -1) {
          newIndex = i;
          break;
        }
      }
    }
    // Growing doubles capacity and puts the new term at the old length; for example, with 8 slots
    // in use it goes into slot 8 of 16 and tail becomes 8.
    if (newIndex >= ids.length) {
      newIndex = ids.length;
      capacity *= 2;
      full = false;
      tail = newIndex - 1;
      values = Arrays.copyOf(values, capacity);
      ids = Arrays.copyOf(ids, capacity);
      nextIndices = Arrays.copyOf(nextIndices, capacity);
    }
    ids[newIndex] = v.id;
    values[newIndex] = value;
    // With no smaller id the new node becomes the head.
    if (previous != -1) {
      nextIndices[newIndex] = nextIndices[previous];
      nextIndices[previous] = newIndex;
    } else {
      nextIndices[newIndex] = head;
      head = newIndex;
    }
    v.usageInRowCount++;
    v.addToRow(row);
    size++;
    if (!full) {
      tail++;
    }
    if (size >= ids.length) {
      full = true;
    }
    if (tail >= ids.length) {
      full = true;
      tail = ids.length - 1;
    }
  }

  @Override
  public void updateValue(SolverVariable v, float value, boolean removeFromDefinition) {
    // For example, with epsilon 0.001, an increment of 0.0005 is dropped without touching the row.
    if (value > -epsilon && value < epsilon) {
      return;
    }
    if (head == -1) {
      head = 0;
      values[head] = value;
      ids[head] = v.id;
      nextIndices[head] = -1;
      v.usageInRowCount++;
      v.addToRow(row);
      size++;
      if (!full) {
        tail++;
        if (tail >= ids.length) {
          full = true;
          tail = ids.length - 1;
        }
      }
      return;
    }
    int current = head, previous = -1;
    for (int i = 0; current != -1 && i < size; i++) {
      if (ids[current] == v.id) {
        float absSum = values[current] + value;
        // For example, a coefficient of 0.5 plus -0.4995 gives 0.0005, which is snapped to 0 so
        // the term is removed.
        if (absSum > -epsilon && absSum < epsilon) {
          absSum = 0;
        }
        values[current] = absSum;
        if (absSum == 0) {
          if (current == head) {
            head = nextIndices[current];
          } else {
            nextIndices[previous] = nextIndices[current];
          }
          if (removeFromDefinition) {
            v.removeFromRow(row);
          }
          // Pointing tail at the freed slot lets the next insertion reuse it.
          if (full) {
            tail = current;
          }
          v.usageInRowCount--;
          size--;
        }
        // found return
        return;
      }
      if (ids[current] < v.id) {
        previous = current;
      }
      current = nextIndices[current];
    }
    // New terms are placed and linked exactly as in add.
    int newIndex = tail + 1;
    if (full) {
      if (ids[tail] != -1) {
        newIndex = ids.length;
      } else {
        newIndex = tail;
      }
    }
    if (newIndex >= ids.length && size < ids.length) {
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == -1) {
          newIndex = i;
          break;
        }
      }
    }
    if (newIndex >= ids.length) {
      newIndex = ids.length;
      capacity *= 2;
      full = false;
      tail = newIndex - 1;
      values = Arrays.copyOf(values, capacity);
      ids = Arrays.copyOf(ids, capacity);
      nextIndices = Arrays.copyOf(nextIndices, capacity);
    }
    ids[newIndex] = v.id;
    values[newIndex] = value;
    if (previous != -1) {
      nextIndices[newIndex] = nextIndices[previous];
      nextIndices[previous] = newIndex;
    } else {
      nextIndices[newIndex] = head;
      head = newIndex;
    }
    v.usageInRowCount++;
    v.addToRow(row);
    size++;
    if (!full) {
      tail++;
    }
    if (tail >= ids.length) {
      full = true;
      tail = ids.length - 1;
    }
  }

  @Override
  public final void clear() {
    // Detaches each listed variable from this row, then resets the list indices; the arrays keep
    // their old contents.
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      SolverVariable v = cache.indexedVariables[ids[current]];
      if (v != null) {
        v.removeFromRow(row);
      }
      current = nextIndices[current];
    }
    head = -1;
    tail = -1;
    full = false;
    size = 0;
  }

  @Override
  public SolverVariable getVariable(int index) {
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      if (i == index) {
        return cache.indexedVariables[ids[current]];
      }
      current = nextIndices[current];
    }
    return null;
  }

  @Override
  public void negate() {
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      values[current] *= -1;
      current = nextIndices[current];
    }
  }

  @Override
  public float getValueAt(int index) {
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      if (i == index) {
        return values[current];
      }
      current = nextIndices[current];
    }
    return 0;
  }

  @Override
  public float substitute(LinearRow changedRow, boolean immediate) {
    // Replaces changedRow.variable with its definition: if this row holds 2 for it and
    // changedRow.variables holds y with 3 and z with 1, then y gains 6 and z gains 2, and 2 is
    // returned.
    float value = getValueFor(changedRow.variable);
    remove(changedRow.variable, immediate);
    Variables vars = changedRow.variables;
    int changedRowSize = vars.getSize();
    for (int i = 0; i < changedRowSize; i++) {
      SolverVariable changedVariable = vars.getVariable(i);
      float changedValue = vars.getValueFor(changedVariable);
      updateValue(changedVariable, value * changedValue, immediate);
    }
    return value;
  }

  @Override
  public final float remove(SolverVariable variable, boolean removeFromDefinition) {
    if (candidate == variable) {
      candidate = null;
    }
    if (head == -1) {
      return 0;
    }
    int current = head;
    int previous = -1;
    // Unlike the insertion walk, previous follows every node, since unlinking needs the direct
    // predecessor.
    for (int i = 0; current != -1 && i < size; i++) {
      if (ids[current] == variable.id) {
        if (current == head) {
          head = nextIndices[current];
        } else {
          nextIndices[previous] = nextIndices[current];
        }
        if (removeFromDefinition) {
          variable.removeFromRow(row);
        }
        variable.usageInRowCount--;
        size--;
        // Marking the slot -1 makes it findable by the free-slot scan in add and updateValue.
        ids[current] = -1;
        if (full) {
          tail = current;
        }
        // The removed coefficient is returned; an absent variable yields 0.
        return values[current];
      }
      previous = current;
      current = nextIndices[current];
    }
    return 0;
  }

  @Override
  public boolean contains(SolverVariable variable) {
    if (head == -1) {
      return false;
    }
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      if (ids[current] == variable.id) {
        return true;
      }
      current = nextIndices[current];
    }
    return false;
  }

  @Override
  public final float getValueFor(SolverVariable variable) {
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      if (ids[current] == variable.id) {
        return values[current];
      }
      current = nextIndices[current];
    }
    return 0;
  }

  @Override
  public void divide(float value) {
    int current = head;
    for (int i = 0; current != -1 && i < size; i++) {
      // For example, dividing coefficients 4 and -2 by 2 leaves 2 and -1.
      values[current] /= value;
      current = nextIndices[current];
    }
  }

  @Override
  public String toString() {
    String result = "";
    int current = head;
    // Each term is rendered as " -> coefficient : variable" in list order.
    for (int i = 0; current != -1 && i < size; i++) {
      result += " -> ";
      result += values[current] + " : ";
      result += cache.indexedVariables[ids[current]];
      current = nextIndices[current];
    }
    return result;
  }

  @Override
  public int getSize() {
    return size;
  }
}
