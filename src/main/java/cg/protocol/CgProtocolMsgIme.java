package cg.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class CgProtocolMsgIme {
  private CgProtocolMsgIme() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public enum MsgIMEType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>MsgIMEControl = 0;</code>
     */
    MsgIMEControl(0),
    /**
     * <code>MsgIMEData = 1;</code>
     */
    MsgIMEData(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>MsgIMEControl = 0;</code>
     */
    public static final int MsgIMEControl_VALUE = 0;
    /**
     * <code>MsgIMEData = 1;</code>
     */
    public static final int MsgIMEData_VALUE = 1;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MsgIMEType valueOf(int value) {
      return forNumber(value);
    }

    public static MsgIMEType forNumber(int value) {
      switch (value) {
        case 0: return MsgIMEControl;
        case 1: return MsgIMEData;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MsgIMEType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MsgIMEType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MsgIMEType>() {
            public MsgIMEType findValueByNumber(int number) {
              return MsgIMEType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return MsgIMETypeVerifier.INSTANCE;
    }

    public static final class MsgIMETypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier {
            public static final com.google.protobuf.Internal.EnumVerifier 
                INSTANCE = new MsgIMETypeVerifier();
            private MsgIMETypeVerifier() {}
            public boolean isInRange(int number) {
              return MsgIMEType.forNumber(number) != null;
            }
          };

    private final int value;

    private MsgIMEType(int value) {
      this.value = value;
    }

  }

  public interface IMEControlOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    int getTypeValue();
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @return The type.
     */
    IMEControl.IMEControlType getType();

    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     * @return Whether the version field is set.
     */
    boolean hasVersion();
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     * @return The version.
     */
    com.google.protobuf.Int32Value getVersion();

    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     * @return Whether the inputType field is set.
     */
    boolean hasInputType();
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     * @return The inputType.
     */
    com.google.protobuf.Int32Value getInputType();

    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     * @return Whether the imeOptions field is set.
     */
    boolean hasImeOptions();
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     * @return The imeOptions.
     */
    com.google.protobuf.Int32Value getImeOptions();

    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     * @return Whether the selectionStart field is set.
     */
    boolean hasSelectionStart();
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     * @return The selectionStart.
     */
    com.google.protobuf.Int32Value getSelectionStart();

    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     * @return Whether the selectionEnd field is set.
     */
    boolean hasSelectionEnd();
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     * @return The selectionEnd.
     */
    com.google.protobuf.Int32Value getSelectionEnd();

    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     * @return Whether the actionId field is set.
     */
    boolean hasActionId();
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     * @return The actionId.
     */
    com.google.protobuf.Int32Value getActionId();

    /**
     * <code>string currentText = 8;</code>
     * @return The currentText.
     */
    String getCurrentText();
    /**
     * <code>string currentText = 8;</code>
     * @return The bytes for currentText.
     */
    com.google.protobuf.ByteString
        getCurrentTextBytes();

    /**
     * <code>string actionLabel = 9;</code>
     * @return The actionLabel.
     */
    String getActionLabel();
    /**
     * <code>string actionLabel = 9;</code>
     * @return The bytes for actionLabel.
     */
    com.google.protobuf.ByteString
        getActionLabelBytes();

    /**
     * <code>string hintText = 10;</code>
     * @return The hintText.
     */
    String getHintText();
    /**
     * <code>string hintText = 10;</code>
     * @return The bytes for hintText.
     */
    com.google.protobuf.ByteString
        getHintTextBytes();

    /**
     * <code>string packageName = 11;</code>
     * @return The packageName.
     */
    String getPackageName();
    /**
     * <code>string packageName = 11;</code>
     * @return The bytes for packageName.
     */
    com.google.protobuf.ByteString
        getPackageNameBytes();

    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     * @return Whether the isAllow field is set.
     */
    boolean hasIsAllow();
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     * @return The isAllow.
     */
    com.google.protobuf.BoolValue getIsAllow();
  }
  public  static final class IMEControl extends
      com.google.protobuf.GeneratedMessageLite<
          IMEControl, IMEControl.Builder> implements
      IMEControlOrBuilder {
    private IMEControl() {
      currentText_ = "";
      actionLabel_ = "";
      hintText_ = "";
      packageName_ = "";
    }
    public enum IMEControlType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>IMEStart = 0;</code>
       */
      IMEStart(0),
      /**
       * <code>IMEShow = 1;</code>
       */
      IMEShow(1),
      /**
       * <code>IMEDestroy = 2;</code>
       */
      IMEDestroy(2),
      /**
       * <code>IMEAllow = 3;</code>
       */
      IMEAllow(3),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>IMEStart = 0;</code>
       */
      public static final int IMEStart_VALUE = 0;
      /**
       * <code>IMEShow = 1;</code>
       */
      public static final int IMEShow_VALUE = 1;
      /**
       * <code>IMEDestroy = 2;</code>
       */
      public static final int IMEDestroy_VALUE = 2;
      /**
       * <code>IMEAllow = 3;</code>
       */
      public static final int IMEAllow_VALUE = 3;


      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static IMEControlType valueOf(int value) {
        return forNumber(value);
      }

      public static IMEControlType forNumber(int value) {
        switch (value) {
          case 0: return IMEStart;
          case 1: return IMEShow;
          case 2: return IMEDestroy;
          case 3: return IMEAllow;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<IMEControlType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          IMEControlType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<IMEControlType>() {
              public IMEControlType findValueByNumber(int number) {
                return IMEControlType.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return IMEControlTypeVerifier.INSTANCE;
      }

      public static final class IMEControlTypeVerifier implements 
           com.google.protobuf.Internal.EnumVerifier {
              public static final com.google.protobuf.Internal.EnumVerifier 
                  INSTANCE = new IMEControlTypeVerifier();
              private IMEControlTypeVerifier() {}
              public boolean isInRange(int number) {
                return IMEControlType.forNumber(number) != null;
              }
            };

      private final int value;

      private IMEControlType(int value) {
        this.value = value;
      }

    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @return The type.
     */
    @Override
    public IMEControlType getType() {
      IMEControlType result = IMEControlType.forNumber(type_);
      return result == null ? IMEControlType.UNRECOGNIZED : result;
    }
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        type_ = value;
    }
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     * @param value The type to set.
     */
    private void setType(IMEControlType value) {
      type_ = value.getNumber();
    }
    /**
     * <code>.cg.IMEControl.IMEControlType type = 1;</code>
     */
    private void clearType() {

      type_ = 0;
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private com.google.protobuf.Int32Value version_;
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    @Override
    public boolean hasVersion() {
      return version_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getVersion() {
      return version_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : version_;
    }
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    private void setVersion(com.google.protobuf.Int32Value value) {
      value.getClass();
  version_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    private void setVersion(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      version_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    private void mergeVersion(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (version_ != null &&
          version_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        version_ =
          com.google.protobuf.Int32Value.newBuilder(version_).mergeFrom(value).buildPartial();
      } else {
        version_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 2;</code>
     */
    private void clearVersion() {  version_ = null;
      
    }

    public static final int INPUT_TYPE_FIELD_NUMBER = 3;
    private com.google.protobuf.Int32Value inputType_;
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    @Override
    public boolean hasInputType() {
      return inputType_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getInputType() {
      return inputType_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : inputType_;
    }
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    private void setInputType(com.google.protobuf.Int32Value value) {
      value.getClass();
  inputType_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    private void setInputType(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      inputType_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    private void mergeInputType(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (inputType_ != null &&
          inputType_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        inputType_ =
          com.google.protobuf.Int32Value.newBuilder(inputType_).mergeFrom(value).buildPartial();
      } else {
        inputType_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value inputType = 3;</code>
     */
    private void clearInputType() {  inputType_ = null;
      
    }

    public static final int IME_OPTIONS_FIELD_NUMBER = 4;
    private com.google.protobuf.Int32Value imeOptions_;
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    @Override
    public boolean hasImeOptions() {
      return imeOptions_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getImeOptions() {
      return imeOptions_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : imeOptions_;
    }
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    private void setImeOptions(com.google.protobuf.Int32Value value) {
      value.getClass();
  imeOptions_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    private void setImeOptions(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      imeOptions_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    private void mergeImeOptions(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (imeOptions_ != null &&
          imeOptions_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        imeOptions_ =
          com.google.protobuf.Int32Value.newBuilder(imeOptions_).mergeFrom(value).buildPartial();
      } else {
        imeOptions_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
     */
    private void clearImeOptions() {  imeOptions_ = null;
      
    }

    public static final int SELECTION_START_FIELD_NUMBER = 5;
    private com.google.protobuf.Int32Value selectionStart_;
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    @Override
    public boolean hasSelectionStart() {
      return selectionStart_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getSelectionStart() {
      return selectionStart_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : selectionStart_;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    private void setSelectionStart(com.google.protobuf.Int32Value value) {
      value.getClass();
  selectionStart_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    private void setSelectionStart(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      selectionStart_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    private void mergeSelectionStart(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (selectionStart_ != null &&
          selectionStart_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        selectionStart_ =
          com.google.protobuf.Int32Value.newBuilder(selectionStart_).mergeFrom(value).buildPartial();
      } else {
        selectionStart_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
     */
    private void clearSelectionStart() {  selectionStart_ = null;
      
    }

    public static final int SELECTION_END_FIELD_NUMBER = 6;
    private com.google.protobuf.Int32Value selectionEnd_;
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    @Override
    public boolean hasSelectionEnd() {
      return selectionEnd_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getSelectionEnd() {
      return selectionEnd_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : selectionEnd_;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    private void setSelectionEnd(com.google.protobuf.Int32Value value) {
      value.getClass();
  selectionEnd_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    private void setSelectionEnd(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      selectionEnd_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    private void mergeSelectionEnd(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (selectionEnd_ != null &&
          selectionEnd_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        selectionEnd_ =
          com.google.protobuf.Int32Value.newBuilder(selectionEnd_).mergeFrom(value).buildPartial();
      } else {
        selectionEnd_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
     */
    private void clearSelectionEnd() {  selectionEnd_ = null;
      
    }

    public static final int ACTION_ID_FIELD_NUMBER = 7;
    private com.google.protobuf.Int32Value actionId_;
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    @Override
    public boolean hasActionId() {
      return actionId_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getActionId() {
      return actionId_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : actionId_;
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    private void setActionId(com.google.protobuf.Int32Value value) {
      value.getClass();
  actionId_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    private void setActionId(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      actionId_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    private void mergeActionId(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (actionId_ != null &&
          actionId_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        actionId_ =
          com.google.protobuf.Int32Value.newBuilder(actionId_).mergeFrom(value).buildPartial();
      } else {
        actionId_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 7;</code>
     */
    private void clearActionId() {  actionId_ = null;
      
    }

    public static final int CURRENT_TEXT_FIELD_NUMBER = 8;
    private String currentText_;
    /**
     * <code>string currentText = 8;</code>
     * @return The currentText.
     */
    @Override
    public String getCurrentText() {
      return currentText_;
    }
    /**
     * <code>string currentText = 8;</code>
     * @return The bytes for currentText.
     */
    @Override
    public com.google.protobuf.ByteString
        getCurrentTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(currentText_);
    }
    /**
     * <code>string currentText = 8;</code>
     * @param value The currentText to set.
     */
    private void setCurrentText(
        String value) {
      value.getClass();
  currentText_ = value;
      
    }
    /**
     * <code>string currentText = 8;</code>
     */
    private void clearCurrentText() {
      
      currentText_ = getDefaultInstance().getCurrentText();
    }
    /**
     * <code>string currentText = 8;</code>
     * @param value The bytes for currentText to set.
     */
    private void setCurrentTextBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      currentText_ = value.toStringUtf8();
      
    }

    public static final int ACTION_LABEL_FIELD_NUMBER = 9;
    private String actionLabel_;
    /**
     * <code>string actionLabel = 9;</code>
     * @return The actionLabel.
     */
    @Override
    public String getActionLabel() {
      return actionLabel_;
    }
    /**
     * <code>string actionLabel = 9;</code>
     * @return The bytes for actionLabel.
     */
    @Override
    public com.google.protobuf.ByteString
        getActionLabelBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(actionLabel_);
    }
    /**
     * <code>string actionLabel = 9;</code>
     * @param value The actionLabel to set.
     */
    private void setActionLabel(
        String value) {
      value.getClass();
  actionLabel_ = value;
      
    }
    /**
     * <code>string actionLabel = 9;</code>
     */
    private void clearActionLabel() {
      
      actionLabel_ = getDefaultInstance().getActionLabel();
    }
    /**
     * <code>string actionLabel = 9;</code>
     * @param value The bytes for actionLabel to set.
     */
    private void setActionLabelBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      actionLabel_ = value.toStringUtf8();
      
    }

    public static final int HINT_TEXT_FIELD_NUMBER = 10;
    private String hintText_;
    /**
     * <code>string hintText = 10;</code>
     * @return The hintText.
     */
    @Override
    public String getHintText() {
      return hintText_;
    }
    /**
     * <code>string hintText = 10;</code>
     * @return The bytes for hintText.
     */
    @Override
    public com.google.protobuf.ByteString
        getHintTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(hintText_);
    }
    /**
     * <code>string hintText = 10;</code>
     * @param value The hintText to set.
     */
    private void setHintText(
        String value) {
      value.getClass();
  hintText_ = value;
      
    }
    /**
     * <code>string hintText = 10;</code>
     */
    private void clearHintText() {
      
      hintText_ = getDefaultInstance().getHintText();
    }
    /**
     * <code>string hintText = 10;</code>
     * @param value The bytes for hintText to set.
     */
    private void setHintTextBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      hintText_ = value.toStringUtf8();
      
    }

    public static final int PACKAGE_NAME_FIELD_NUMBER = 11;
    private String packageName_;
    /**
     * <code>string packageName = 11;</code>
     * @return The packageName.
     */
    @Override
    public String getPackageName() {
      return packageName_;
    }
    /**
     * <code>string packageName = 11;</code>
     * @return The bytes for packageName.
     */
    @Override
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(packageName_);
    }
    /**
     * <code>string packageName = 11;</code>
     * @param value The packageName to set.
     */
    private void setPackageName(
        String value) {
      value.getClass();
  packageName_ = value;
      
    }
    /**
     * <code>string packageName = 11;</code>
     */
    private void clearPackageName() {
      
      packageName_ = getDefaultInstance().getPackageName();
    }
    /**
     * <code>string packageName = 11;</code>
     * @param value The bytes for packageName to set.
     */
    private void setPackageNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      packageName_ = value.toStringUtf8();
      
    }

    public static final int IS_ALLOW_FIELD_NUMBER = 12;
    private com.google.protobuf.BoolValue isAllow_;
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    @Override
    public boolean hasIsAllow() {
      return isAllow_ != null;
    }
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    @Override
    public com.google.protobuf.BoolValue getIsAllow() {
      return isAllow_ == null ? com.google.protobuf.BoolValue.getDefaultInstance() : isAllow_;
    }
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    private void setIsAllow(com.google.protobuf.BoolValue value) {
      value.getClass();
  isAllow_ = value;
      
    }
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    private void setIsAllow(
        com.google.protobuf.BoolValue.Builder builderForValue) {
      isAllow_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    private void mergeIsAllow(com.google.protobuf.BoolValue value) {
      value.getClass();
  if (isAllow_ != null &&
          isAllow_ != com.google.protobuf.BoolValue.getDefaultInstance()) {
        isAllow_ =
          com.google.protobuf.BoolValue.newBuilder(isAllow_).mergeFrom(value).buildPartial();
      } else {
        isAllow_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.BoolValue isAllow = 12;</code>
     */
    private void clearIsAllow() {  isAllow_ = null;
      
    }

    public static IMEControl parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEControl parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEControl parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEControl parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEControl parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEControl parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEControl parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IMEControl parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IMEControl parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IMEControl parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IMEControl parseFrom(com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IMEControl parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IMEControl prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IMEControl, Builder> implements
        IMEControlOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.cg.IMEControl.IMEControlType type = 1;</code>
       * @return The enum numeric value on the wire for type.
       */
      @Override
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <code>.cg.IMEControl.IMEControlType type = 1;</code>
       * @return The type.
       */
      @Override
      public IMEControlType getType() {
        return instance.getType();
      }
      /**
       * <code>.cg.IMEControl.IMEControlType type = 1;</code>
       * @param value The enum numeric value on the wire for type to set.
       * @return This builder for chaining.
       */
      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      /**
       * <code>.cg.IMEControl.IMEControlType type = 1;</code>
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(IMEControlType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>.cg.IMEControl.IMEControlType type = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      public Builder setVersion(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      public Builder setVersion(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setVersion(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      public Builder mergeVersion(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeVersion(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value version = 2;</code>
       */
      public Builder clearVersion() {  copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      @Override
      public boolean hasInputType() {
        return instance.hasInputType();
      }
      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getInputType() {
        return instance.getInputType();
      }
      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      public Builder setInputType(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setInputType(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      public Builder setInputType(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setInputType(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      public Builder mergeInputType(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeInputType(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value inputType = 3;</code>
       */
      public Builder clearInputType() {  copyOnWrite();
        instance.clearInputType();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      @Override
      public boolean hasImeOptions() {
        return instance.hasImeOptions();
      }
      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getImeOptions() {
        return instance.getImeOptions();
      }
      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      public Builder setImeOptions(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setImeOptions(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      public Builder setImeOptions(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setImeOptions(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      public Builder mergeImeOptions(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeImeOptions(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value imeOptions = 4;</code>
       */
      public Builder clearImeOptions() {  copyOnWrite();
        instance.clearImeOptions();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      @Override
      public boolean hasSelectionStart() {
        return instance.hasSelectionStart();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getSelectionStart() {
        return instance.getSelectionStart();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      public Builder setSelectionStart(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setSelectionStart(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      public Builder setSelectionStart(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setSelectionStart(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      public Builder mergeSelectionStart(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeSelectionStart(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 5;</code>
       */
      public Builder clearSelectionStart() {  copyOnWrite();
        instance.clearSelectionStart();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      @Override
      public boolean hasSelectionEnd() {
        return instance.hasSelectionEnd();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getSelectionEnd() {
        return instance.getSelectionEnd();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      public Builder setSelectionEnd(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setSelectionEnd(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      public Builder setSelectionEnd(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setSelectionEnd(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      public Builder mergeSelectionEnd(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeSelectionEnd(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 6;</code>
       */
      public Builder clearSelectionEnd() {  copyOnWrite();
        instance.clearSelectionEnd();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      @Override
      public boolean hasActionId() {
        return instance.hasActionId();
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getActionId() {
        return instance.getActionId();
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      public Builder setActionId(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setActionId(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      public Builder setActionId(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setActionId(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      public Builder mergeActionId(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeActionId(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 7;</code>
       */
      public Builder clearActionId() {  copyOnWrite();
        instance.clearActionId();
        return this;
      }

      /**
       * <code>string currentText = 8;</code>
       * @return The currentText.
       */
      @Override
      public String getCurrentText() {
        return instance.getCurrentText();
      }
      /**
       * <code>string currentText = 8;</code>
       * @return The bytes for currentText.
       */
      @Override
      public com.google.protobuf.ByteString
          getCurrentTextBytes() {
        return instance.getCurrentTextBytes();
      }
      /**
       * <code>string currentText = 8;</code>
       * @param value The currentText to set.
       * @return This builder for chaining.
       */
      public Builder setCurrentText(
          String value) {
        copyOnWrite();
        instance.setCurrentText(value);
        return this;
      }
      /**
       * <code>string currentText = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearCurrentText() {
        copyOnWrite();
        instance.clearCurrentText();
        return this;
      }
      /**
       * <code>string currentText = 8;</code>
       * @param value The bytes for currentText to set.
       * @return This builder for chaining.
       */
      public Builder setCurrentTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCurrentTextBytes(value);
        return this;
      }

      /**
       * <code>string actionLabel = 9;</code>
       * @return The actionLabel.
       */
      @Override
      public String getActionLabel() {
        return instance.getActionLabel();
      }
      /**
       * <code>string actionLabel = 9;</code>
       * @return The bytes for actionLabel.
       */
      @Override
      public com.google.protobuf.ByteString
          getActionLabelBytes() {
        return instance.getActionLabelBytes();
      }
      /**
       * <code>string actionLabel = 9;</code>
       * @param value The actionLabel to set.
       * @return This builder for chaining.
       */
      public Builder setActionLabel(
          String value) {
        copyOnWrite();
        instance.setActionLabel(value);
        return this;
      }
      /**
       * <code>string actionLabel = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearActionLabel() {
        copyOnWrite();
        instance.clearActionLabel();
        return this;
      }
      /**
       * <code>string actionLabel = 9;</code>
       * @param value The bytes for actionLabel to set.
       * @return This builder for chaining.
       */
      public Builder setActionLabelBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setActionLabelBytes(value);
        return this;
      }

      /**
       * <code>string hintText = 10;</code>
       * @return The hintText.
       */
      @Override
      public String getHintText() {
        return instance.getHintText();
      }
      /**
       * <code>string hintText = 10;</code>
       * @return The bytes for hintText.
       */
      @Override
      public com.google.protobuf.ByteString
          getHintTextBytes() {
        return instance.getHintTextBytes();
      }
      /**
       * <code>string hintText = 10;</code>
       * @param value The hintText to set.
       * @return This builder for chaining.
       */
      public Builder setHintText(
          String value) {
        copyOnWrite();
        instance.setHintText(value);
        return this;
      }
      /**
       * <code>string hintText = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearHintText() {
        copyOnWrite();
        instance.clearHintText();
        return this;
      }
      /**
       * <code>string hintText = 10;</code>
       * @param value The bytes for hintText to set.
       * @return This builder for chaining.
       */
      public Builder setHintTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHintTextBytes(value);
        return this;
      }

      /**
       * <code>string packageName = 11;</code>
       * @return The packageName.
       */
      @Override
      public String getPackageName() {
        return instance.getPackageName();
      }
      /**
       * <code>string packageName = 11;</code>
       * @return The bytes for packageName.
       */
      @Override
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        return instance.getPackageNameBytes();
      }
      /**
       * <code>string packageName = 11;</code>
       * @param value The packageName to set.
       * @return This builder for chaining.
       */
      public Builder setPackageName(
          String value) {
        copyOnWrite();
        instance.setPackageName(value);
        return this;
      }
      /**
       * <code>string packageName = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearPackageName() {
        copyOnWrite();
        instance.clearPackageName();
        return this;
      }
      /**
       * <code>string packageName = 11;</code>
       * @param value The bytes for packageName to set.
       * @return This builder for chaining.
       */
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPackageNameBytes(value);
        return this;
      }

      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      @Override
      public boolean hasIsAllow() {
        return instance.hasIsAllow();
      }
      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      @Override
      public com.google.protobuf.BoolValue getIsAllow() {
        return instance.getIsAllow();
      }
      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      public Builder setIsAllow(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.setIsAllow(value);
        return this;
        }
      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      public Builder setIsAllow(
          com.google.protobuf.BoolValue.Builder builderForValue) {
        copyOnWrite();
        instance.setIsAllow(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      public Builder mergeIsAllow(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.mergeIsAllow(value);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue isAllow = 12;</code>
       */
      public Builder clearIsAllow() {  copyOnWrite();
        instance.clearIsAllow();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IMEControl();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "type_",
            "version_",
            "inputType_",
            "imeOptions_",
            "selectionStart_",
            "selectionEnd_",
            "actionId_",
            "currentText_",
            "actionLabel_",
            "hintText_",
            "packageName_",
            "isAllow_",
          };
          String info =
              "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0000\u0000\u0001\f\u0002\t\u0003\t\u0004\t\u0005" +
              "\t\u0006\t\u0007\t\b\u0208\t\u0208\n\u0208\u000b\u0208\f\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<IMEControl> parser = PARSER;
          if (parser == null) {
            synchronized (IMEControl.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<IMEControl>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final IMEControl DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IMEControl();
      GeneratedMessageLite.registerDefaultInstance(
        IMEControl.class, DEFAULT_INSTANCE);
    }

    public static IMEControl getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IMEControl> PARSER;

    public static com.google.protobuf.Parser<IMEControl> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface IMEDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     * @return Whether the version field is set.
     */
    boolean hasVersion();
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     * @return The version.
     */
    com.google.protobuf.Int32Value getVersion();

    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     * @return Whether the selectionStart field is set.
     */
    boolean hasSelectionStart();
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     * @return The selectionStart.
     */
    com.google.protobuf.Int32Value getSelectionStart();

    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     * @return Whether the selectionEnd field is set.
     */
    boolean hasSelectionEnd();
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     * @return The selectionEnd.
     */
    com.google.protobuf.Int32Value getSelectionEnd();

    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     * @return Whether the actionId field is set.
     */
    boolean hasActionId();
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     * @return The actionId.
     */
    com.google.protobuf.Int32Value getActionId();

    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     * @return Whether the keyCode field is set.
     */
    boolean hasKeyCode();
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     * @return The keyCode.
     */
    com.google.protobuf.Int32Value getKeyCode();

    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     * @return Whether the keyAction field is set.
     */
    boolean hasKeyAction();
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     * @return The keyAction.
     */
    com.google.protobuf.Int32Value getKeyAction();

    /**
     * <code>string encoder = 7;</code>
     * @return The encoder.
     */
    String getEncoder();
    /**
     * <code>string encoder = 7;</code>
     * @return The bytes for encoder.
     */
    com.google.protobuf.ByteString
        getEncoderBytes();

    /**
     * <code>string charSequence = 8;</code>
     * @return The charSequence.
     */
    String getCharSequence();
    /**
     * <code>string charSequence = 8;</code>
     * @return The bytes for charSequence.
     */
    com.google.protobuf.ByteString
        getCharSequenceBytes();

    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     * @return Whether the directInput field is set.
     */
    boolean hasDirectInput();
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     * @return The directInput.
     */
    com.google.protobuf.BoolValue getDirectInput();

    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     * @return Whether the visibility field is set.
     */
    boolean hasVisibility();
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     * @return The visibility.
     */
    com.google.protobuf.BoolValue getVisibility();
  }
  public  static final class IMEData extends
      com.google.protobuf.GeneratedMessageLite<
          IMEData, IMEData.Builder> implements
      IMEDataOrBuilder {
    private IMEData() {
      encoder_ = "";
      charSequence_ = "";
    }
    public static final int VERSION_FIELD_NUMBER = 1;
    private com.google.protobuf.Int32Value version_;
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    @Override
    public boolean hasVersion() {
      return version_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getVersion() {
      return version_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : version_;
    }
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    private void setVersion(com.google.protobuf.Int32Value value) {
      value.getClass();
  version_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    private void setVersion(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      version_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    private void mergeVersion(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (version_ != null &&
          version_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        version_ =
          com.google.protobuf.Int32Value.newBuilder(version_).mergeFrom(value).buildPartial();
      } else {
        version_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value version = 1;</code>
     */
    private void clearVersion() {  version_ = null;
      
    }

    public static final int SELECTION_START_FIELD_NUMBER = 2;
    private com.google.protobuf.Int32Value selectionStart_;
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    @Override
    public boolean hasSelectionStart() {
      return selectionStart_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getSelectionStart() {
      return selectionStart_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : selectionStart_;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    private void setSelectionStart(com.google.protobuf.Int32Value value) {
      value.getClass();
  selectionStart_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    private void setSelectionStart(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      selectionStart_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    private void mergeSelectionStart(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (selectionStart_ != null &&
          selectionStart_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        selectionStart_ =
          com.google.protobuf.Int32Value.newBuilder(selectionStart_).mergeFrom(value).buildPartial();
      } else {
        selectionStart_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
     */
    private void clearSelectionStart() {  selectionStart_ = null;
      
    }

    public static final int SELECTION_END_FIELD_NUMBER = 3;
    private com.google.protobuf.Int32Value selectionEnd_;
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    @Override
    public boolean hasSelectionEnd() {
      return selectionEnd_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getSelectionEnd() {
      return selectionEnd_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : selectionEnd_;
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    private void setSelectionEnd(com.google.protobuf.Int32Value value) {
      value.getClass();
  selectionEnd_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    private void setSelectionEnd(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      selectionEnd_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    private void mergeSelectionEnd(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (selectionEnd_ != null &&
          selectionEnd_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        selectionEnd_ =
          com.google.protobuf.Int32Value.newBuilder(selectionEnd_).mergeFrom(value).buildPartial();
      } else {
        selectionEnd_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
     */
    private void clearSelectionEnd() {  selectionEnd_ = null;
      
    }

    public static final int ACTION_ID_FIELD_NUMBER = 4;
    private com.google.protobuf.Int32Value actionId_;
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    @Override
    public boolean hasActionId() {
      return actionId_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getActionId() {
      return actionId_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : actionId_;
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    private void setActionId(com.google.protobuf.Int32Value value) {
      value.getClass();
  actionId_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    private void setActionId(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      actionId_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    private void mergeActionId(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (actionId_ != null &&
          actionId_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        actionId_ =
          com.google.protobuf.Int32Value.newBuilder(actionId_).mergeFrom(value).buildPartial();
      } else {
        actionId_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value actionId = 4;</code>
     */
    private void clearActionId() {  actionId_ = null;
      
    }

    public static final int KEY_CODE_FIELD_NUMBER = 5;
    private com.google.protobuf.Int32Value keyCode_;
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    @Override
    public boolean hasKeyCode() {
      return keyCode_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getKeyCode() {
      return keyCode_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : keyCode_;
    }
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    private void setKeyCode(com.google.protobuf.Int32Value value) {
      value.getClass();
  keyCode_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    private void setKeyCode(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      keyCode_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    private void mergeKeyCode(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (keyCode_ != null &&
          keyCode_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        keyCode_ =
          com.google.protobuf.Int32Value.newBuilder(keyCode_).mergeFrom(value).buildPartial();
      } else {
        keyCode_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyCode = 5;</code>
     */
    private void clearKeyCode() {  keyCode_ = null;
      
    }

    public static final int KEY_ACTION_FIELD_NUMBER = 6;
    private com.google.protobuf.Int32Value keyAction_;
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    @Override
    public boolean hasKeyAction() {
      return keyAction_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getKeyAction() {
      return keyAction_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : keyAction_;
    }
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    private void setKeyAction(com.google.protobuf.Int32Value value) {
      value.getClass();
  keyAction_ = value;
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    private void setKeyAction(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      keyAction_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    private void mergeKeyAction(com.google.protobuf.Int32Value value) {
      value.getClass();
  if (keyAction_ != null &&
          keyAction_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
        keyAction_ =
          com.google.protobuf.Int32Value.newBuilder(keyAction_).mergeFrom(value).buildPartial();
      } else {
        keyAction_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.Int32Value keyAction = 6;</code>
     */
    private void clearKeyAction() {  keyAction_ = null;
      
    }

    public static final int ENCODER_FIELD_NUMBER = 7;
    private String encoder_;
    /**
     * <code>string encoder = 7;</code>
     * @return The encoder.
     */
    @Override
    public String getEncoder() {
      return encoder_;
    }
    /**
     * <code>string encoder = 7;</code>
     * @return The bytes for encoder.
     */
    @Override
    public com.google.protobuf.ByteString
        getEncoderBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(encoder_);
    }
    /**
     * <code>string encoder = 7;</code>
     * @param value The encoder to set.
     */
    private void setEncoder(
        String value) {
      value.getClass();
  encoder_ = value;
      
    }
    /**
     * <code>string encoder = 7;</code>
     */
    private void clearEncoder() {
      
      encoder_ = getDefaultInstance().getEncoder();
    }
    /**
     * <code>string encoder = 7;</code>
     * @param value The bytes for encoder to set.
     */
    private void setEncoderBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      encoder_ = value.toStringUtf8();
      
    }

    public static final int CHAR_SEQUENCE_FIELD_NUMBER = 8;
    private String charSequence_;
    /**
     * <code>string charSequence = 8;</code>
     * @return The charSequence.
     */
    @Override
    public String getCharSequence() {
      return charSequence_;
    }
    /**
     * <code>string charSequence = 8;</code>
     * @return The bytes for charSequence.
     */
    @Override
    public com.google.protobuf.ByteString
        getCharSequenceBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(charSequence_);
    }
    /**
     * <code>string charSequence = 8;</code>
     * @param value The charSequence to set.
     */
    private void setCharSequence(
        String value) {
      value.getClass();
  charSequence_ = value;
      
    }
    /**
     * <code>string charSequence = 8;</code>
     */
    private void clearCharSequence() {
      
      charSequence_ = getDefaultInstance().getCharSequence();
    }
    /**
     * <code>string charSequence = 8;</code>
     * @param value The bytes for charSequence to set.
     */
    private void setCharSequenceBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      charSequence_ = value.toStringUtf8();
      
    }

    public static final int DIRECT_INPUT_FIELD_NUMBER = 9;
    private com.google.protobuf.BoolValue directInput_;
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    @Override
    public boolean hasDirectInput() {
      return directInput_ != null;
    }
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    @Override
    public com.google.protobuf.BoolValue getDirectInput() {
      return directInput_ == null ? com.google.protobuf.BoolValue.getDefaultInstance() : directInput_;
    }
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    private void setDirectInput(com.google.protobuf.BoolValue value) {
      value.getClass();
  directInput_ = value;
      
    }
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    private void setDirectInput(
        com.google.protobuf.BoolValue.Builder builderForValue) {
      directInput_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    private void mergeDirectInput(com.google.protobuf.BoolValue value) {
      value.getClass();
  if (directInput_ != null &&
          directInput_ != com.google.protobuf.BoolValue.getDefaultInstance()) {
        directInput_ =
          com.google.protobuf.BoolValue.newBuilder(directInput_).mergeFrom(value).buildPartial();
      } else {
        directInput_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.BoolValue directInput = 9;</code>
     */
    private void clearDirectInput() {  directInput_ = null;
      
    }

    public static final int VISIBILITY_FIELD_NUMBER = 10;
    private com.google.protobuf.BoolValue visibility_;
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    @Override
    public boolean hasVisibility() {
      return visibility_ != null;
    }
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    @Override
    public com.google.protobuf.BoolValue getVisibility() {
      return visibility_ == null ? com.google.protobuf.BoolValue.getDefaultInstance() : visibility_;
    }
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    private void setVisibility(com.google.protobuf.BoolValue value) {
      value.getClass();
  visibility_ = value;
      
    }
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    private void setVisibility(
        com.google.protobuf.BoolValue.Builder builderForValue) {
      visibility_ = builderForValue.build();
      
    }
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    private void mergeVisibility(com.google.protobuf.BoolValue value) {
      value.getClass();
  if (visibility_ != null &&
          visibility_ != com.google.protobuf.BoolValue.getDefaultInstance()) {
        visibility_ =
          com.google.protobuf.BoolValue.newBuilder(visibility_).mergeFrom(value).buildPartial();
      } else {
        visibility_ = value;
      }
      
    }
    /**
     * <code>.google.protobuf.BoolValue visibility = 10;</code>
     */
    private void clearVisibility() {  visibility_ = null;
      
    }

    public static IMEData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IMEData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IMEData parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IMEData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IMEData parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IMEData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IMEData parseFrom(com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IMEData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IMEData prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IMEData, Builder> implements
        IMEDataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      public Builder setVersion(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      public Builder setVersion(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setVersion(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      public Builder mergeVersion(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeVersion(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value version = 1;</code>
       */
      public Builder clearVersion() {  copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      @Override
      public boolean hasSelectionStart() {
        return instance.hasSelectionStart();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getSelectionStart() {
        return instance.getSelectionStart();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      public Builder setSelectionStart(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setSelectionStart(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      public Builder setSelectionStart(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setSelectionStart(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      public Builder mergeSelectionStart(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeSelectionStart(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionStart = 2;</code>
       */
      public Builder clearSelectionStart() {  copyOnWrite();
        instance.clearSelectionStart();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      @Override
      public boolean hasSelectionEnd() {
        return instance.hasSelectionEnd();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getSelectionEnd() {
        return instance.getSelectionEnd();
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      public Builder setSelectionEnd(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setSelectionEnd(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      public Builder setSelectionEnd(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setSelectionEnd(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      public Builder mergeSelectionEnd(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeSelectionEnd(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value selectionEnd = 3;</code>
       */
      public Builder clearSelectionEnd() {  copyOnWrite();
        instance.clearSelectionEnd();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      @Override
      public boolean hasActionId() {
        return instance.hasActionId();
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getActionId() {
        return instance.getActionId();
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      public Builder setActionId(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setActionId(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      public Builder setActionId(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setActionId(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      public Builder mergeActionId(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeActionId(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value actionId = 4;</code>
       */
      public Builder clearActionId() {  copyOnWrite();
        instance.clearActionId();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      @Override
      public boolean hasKeyCode() {
        return instance.hasKeyCode();
      }
      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getKeyCode() {
        return instance.getKeyCode();
      }
      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      public Builder setKeyCode(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setKeyCode(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      public Builder setKeyCode(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setKeyCode(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      public Builder mergeKeyCode(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeKeyCode(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value keyCode = 5;</code>
       */
      public Builder clearKeyCode() {  copyOnWrite();
        instance.clearKeyCode();
        return this;
      }

      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      @Override
      public boolean hasKeyAction() {
        return instance.hasKeyAction();
      }
      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      @Override
      public com.google.protobuf.Int32Value getKeyAction() {
        return instance.getKeyAction();
      }
      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      public Builder setKeyAction(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.setKeyAction(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      public Builder setKeyAction(
          com.google.protobuf.Int32Value.Builder builderForValue) {
        copyOnWrite();
        instance.setKeyAction(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      public Builder mergeKeyAction(com.google.protobuf.Int32Value value) {
        copyOnWrite();
        instance.mergeKeyAction(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Int32Value keyAction = 6;</code>
       */
      public Builder clearKeyAction() {  copyOnWrite();
        instance.clearKeyAction();
        return this;
      }

      /**
       * <code>string encoder = 7;</code>
       * @return The encoder.
       */
      @Override
      public String getEncoder() {
        return instance.getEncoder();
      }
      /**
       * <code>string encoder = 7;</code>
       * @return The bytes for encoder.
       */
      @Override
      public com.google.protobuf.ByteString
          getEncoderBytes() {
        return instance.getEncoderBytes();
      }
      /**
       * <code>string encoder = 7;</code>
       * @param value The encoder to set.
       * @return This builder for chaining.
       */
      public Builder setEncoder(
          String value) {
        copyOnWrite();
        instance.setEncoder(value);
        return this;
      }
      /**
       * <code>string encoder = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearEncoder() {
        copyOnWrite();
        instance.clearEncoder();
        return this;
      }
      /**
       * <code>string encoder = 7;</code>
       * @param value The bytes for encoder to set.
       * @return This builder for chaining.
       */
      public Builder setEncoderBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setEncoderBytes(value);
        return this;
      }

      /**
       * <code>string charSequence = 8;</code>
       * @return The charSequence.
       */
      @Override
      public String getCharSequence() {
        return instance.getCharSequence();
      }
      /**
       * <code>string charSequence = 8;</code>
       * @return The bytes for charSequence.
       */
      @Override
      public com.google.protobuf.ByteString
          getCharSequenceBytes() {
        return instance.getCharSequenceBytes();
      }
      /**
       * <code>string charSequence = 8;</code>
       * @param value The charSequence to set.
       * @return This builder for chaining.
       */
      public Builder setCharSequence(
          String value) {
        copyOnWrite();
        instance.setCharSequence(value);
        return this;
      }
      /**
       * <code>string charSequence = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearCharSequence() {
        copyOnWrite();
        instance.clearCharSequence();
        return this;
      }
      /**
       * <code>string charSequence = 8;</code>
       * @param value The bytes for charSequence to set.
       * @return This builder for chaining.
       */
      public Builder setCharSequenceBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCharSequenceBytes(value);
        return this;
      }

      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      @Override
      public boolean hasDirectInput() {
        return instance.hasDirectInput();
      }
      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      @Override
      public com.google.protobuf.BoolValue getDirectInput() {
        return instance.getDirectInput();
      }
      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      public Builder setDirectInput(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.setDirectInput(value);
        return this;
        }
      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      public Builder setDirectInput(
          com.google.protobuf.BoolValue.Builder builderForValue) {
        copyOnWrite();
        instance.setDirectInput(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      public Builder mergeDirectInput(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.mergeDirectInput(value);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue directInput = 9;</code>
       */
      public Builder clearDirectInput() {  copyOnWrite();
        instance.clearDirectInput();
        return this;
      }

      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      @Override
      public boolean hasVisibility() {
        return instance.hasVisibility();
      }
      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      @Override
      public com.google.protobuf.BoolValue getVisibility() {
        return instance.getVisibility();
      }
      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      public Builder setVisibility(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.setVisibility(value);
        return this;
        }
      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      public Builder setVisibility(
          com.google.protobuf.BoolValue.Builder builderForValue) {
        copyOnWrite();
        instance.setVisibility(builderForValue);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      public Builder mergeVisibility(com.google.protobuf.BoolValue value) {
        copyOnWrite();
        instance.mergeVisibility(value);
        return this;
      }
      /**
       * <code>.google.protobuf.BoolValue visibility = 10;</code>
       */
      public Builder clearVisibility() {  copyOnWrite();
        instance.clearVisibility();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IMEData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "version_",
            "selectionStart_",
            "selectionEnd_",
            "actionId_",
            "keyCode_",
            "keyAction_",
            "encoder_",
            "charSequence_",
            "directInput_",
            "visibility_",
          };
          String info =
              "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004" +
              "\t\u0005\t\u0006\t\u0007\u0208\b\u0208\t\t\n\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<IMEData> parser = PARSER;
          if (parser == null) {
            synchronized (IMEData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<IMEData>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final IMEData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IMEData();
      GeneratedMessageLite.registerDefaultInstance(
        IMEData.class, DEFAULT_INSTANCE);
    }

    public static IMEData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IMEData> PARSER;

    public static com.google.protobuf.Parser<IMEData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}
