package privacy.sdk.core.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

// The database's second set of tables for the same data as the model classes (vendor list,
// purposes, features, stacks, vendors, logs), which it registers beside them.

@Entity(tableName = "vendor_entities")
data class VendorEntity(@PrimaryKey val id: Int)

@Entity(tableName = "purpose_entities")
data class PurposeEntity(@PrimaryKey val id: Int)

@Entity(tableName = "log_data_entities")
data class LogDataEntity(@PrimaryKey val timestamp: Long)

@Entity(tableName = "vendor_list_entities")
data class VendorListEntity(@PrimaryKey val id: Int)

@Entity(tableName = "special_purpose_entities")
data class SpecialPurposeEntity(@PrimaryKey val id: Int)

@Entity(tableName = "feature_entities")
data class FeatureEntity(@PrimaryKey val id: Int)

@Entity(tableName = "stack_entities")
data class StackEntity(@PrimaryKey val id: Int)

@Entity(tableName = "special_feature_entities")
data class SpecialFeatureEntity(@PrimaryKey val id: Int)
